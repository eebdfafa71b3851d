/*
 * Process-wide cache of order tags. getTags returns the stored list when one exists. Otherwise
 * fetchTagList requests the tags through HttpAction, parses the response and stores its data
 * before posting the result to the main thread. The nested holder object creates the single
 * instance the first time it is used.
 */
package com.dramevik.chat.peiliao.tag

import com.google.gson.reflect.TypeToken
import com.quararen.json.JsonUtil
import com.quararen.ut.MainThreadHelper
import com.quararen.ut.callback.Callback
import com.dramevik.chat.funaction.HttpAction
import com.dramevik.chat.funaction.HttpFunction
import com.dramevik.chat.model.base.CommonParseModel
import com.dramevik.chat.peiliao.model.TagItemBean
import com.telmevik.web.handle.HttpBusinessCallback

class TagManager private constructor(){
    companion object {
       val  instance: TagManager
           get() = Holder.holder
    }

    // lazily created singleton holder
    private object Holder {
        val holder = TagManager()
    }


    /**
     * The callback runs only when the parsed model is non-null and its code counts as success; in
     * any other case it is never called.
     */
    fun fetchTagList(callback: Callback<List<TagItemBean>>?) {
        HttpAction.getInstance().getOrderTags(object : HttpBusinessCallback() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                var model = JsonUtil.fromJson(
                    result, object : TypeToken<CommonParseModel<List<TagItemBean>>?>() {}.type
                ) as CommonParseModel<List<TagItemBean>?>?
                if (model != null && HttpFunction.isSuccess(model.code)) {
                    // If data is null, the list stays null and the next getTags call fetches
                    // again.
                    tagList = model.data
                    MainThreadHelper.runOnMainThread(Runnable { // 请求成功
                        callback?.onResult(tagList)
                    })
                }
            }
        })
    }
    /**
     * Null means the tags have not been loaded yet.
     */
    private var tagList: List<TagItemBean>? = null
    fun getTags(callback: Callback<List<TagItemBean>>) {

        // 判断是否第一次加载
        if (tagList == null) { // 第一次加载
            fetchTagList(callback)
        } else {
            // On a cached hit the callback runs synchronously on the caller's thread, unlike the
            // fetch path, which posts to the main thread.
            callback.onResult(tagList!!)
        }
    }

}
