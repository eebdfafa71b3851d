/*
 * Backs the screen after a call. It loads comment tags when created, submits a rating, and ends
 * the call on the server to fetch its record. Each result goes to LiveData or to a toast.
 */
package com.dramevik.chat.peiliao.avtivity.call

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.dramevik.chat.R
import com.dramevik.chat.base.BaseViewModel
import com.dramevik.chat.base.HttpVmMonitor
import com.dramevik.chat.funaction.HttpAction
import com.dramevik.chat.peiliao.ext.showAsToast
import com.dramevik.chat.peiliao.http.showToast
import com.dramevik.chat.peiliao.model.CommentTags
import com.dramevik.chat.peiliao.model.EndModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class CalledViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Holds the tags loaded once at construction for the rating form.
     */
    val commentTagLiveData: MutableLiveData<CommentTags> by lazy { MutableLiveData<CommentTags>() }

    /**
     * Receives the EndModel returned by endCall in saveChattingRecord.
     */
    val recordLiveData: MutableLiveData<EndModel> by lazy { MutableLiveData<EndModel>() }

    init {
        // Tags are requested as soon as the view model exists, so the screen only has to observe
        // commentTagLiveData.
        loadCommentTags()
    }

    /**
     * On success a confirmation is shown and the screen finishes; on error only the message is
     * shown, and the screen stays open.
     */
    fun submitEvaluation(auid: String, flag: String, level_id: String, level_tags: String, contents: String) {
        val onUserLevelMonitor = HttpVmMonitor(Any::class.java,
                successCallback = {
                    val string = getApplication<Application>().getString(R.string.tip_comment_successe)
                    showAsToast(string)
                    finishedActivityLiveData.value = Unit
                },
                errorCallback = {
                    it?.also {
                        it.showToast(getApplication())
                    }
                })
        HttpAction.getInstance().rateCall(auid, flag, level_id, level_tags, contents, onUserLevelMonitor)
    }

    @SuppressLint("CheckResult")
    fun loadCommentTags() {
        // Results are delivered on the main thread so setValue is legal there; a failure only
        // shows its message and leaves commentTagLiveData unset.
        HttpAction.getInstance().getCommentTags("2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe (Consumer {
                    commentTagLiveData.value = it
                }, Consumer {
                    it.message?.also { msg ->
                        showAsToast(msg)
                    }
                })
    }

    /**
     * flagId names the call on the server; success publishes the EndModel to recordLiveData, and
     * an error only shows its message.
     */
    fun saveChattingRecord(userId: String, auId: String, flagId: String) {
        val setFlagMonitor = HttpVmMonitor(EndModel::class.java,
                successCallback = {
                    recordLiveData.value = it
                },
                errorCallback = {
                    it?.also {
                        it.showToast(getApplication())
                    }
                })
        HttpAction.getInstance().endCall(userId, auId, flagId, setFlagMonitor)
    }
}
