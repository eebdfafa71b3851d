/*
 * Abstract FrameLayout base that gives subclasses a nullable GuardianModel field for the shown
 * guardian. It also declares a callback interface for guardian clicks, with a second variant that
 * passes a self flag and the clicked view.
 */
package com.dramevik.chat.peiliao.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.dramevik.chat.peiliao.model.GuardianModel

abstract class BaseContributionView : FrameLayout {
    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    protected var mGuardianModel: GuardianModel? = null

    constructor(
        context: Context,
        attributeSet: AttributeSet,
        i: Int
    ) : super(context, attributeSet, i)

    interface OnContributionViewClick {
        fun onGuardianClick(guardian: GuardianModel)

        fun onGuardianClickWithView(isSelf:Boolean,guardian: GuardianModel, view: View?)

    }
}
