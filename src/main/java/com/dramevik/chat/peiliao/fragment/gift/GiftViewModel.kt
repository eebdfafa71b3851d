/*
 * Holds the gift panel's data in a lazily created LiveData, which GiftPanFragment observes to
 * rebuild its pages for each GiftBeen.
 */
package com.dramevik.chat.peiliao.fragment.gift

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.os.Bundle

import com.dramevik.chat.base.BaseViewModel
import com.dramevik.chat.model.GiftBeen

class GiftViewModel(application: Application, bundle: Bundle) :
    BaseViewModel(application, bundle) {
    val giftBeenLivedata by lazy {
        MutableLiveData<GiftBeen>()
    }
}
