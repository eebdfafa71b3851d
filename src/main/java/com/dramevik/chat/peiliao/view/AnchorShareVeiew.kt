/*
 * Inflates a fixed layout into itself and fills it from an AnchorInfo. setDate loads the profile
 * cover into the avatar ImageView, sets name, signature and an ID line, and builds two tag rows
 * through AnchorTagAdapter. setRqCode loads an image from the given string into a second
 * ImageView. Every constructor inflates first, so the setters' lookups find their children.
 * Children are looked up by id on each call rather than cached.
 */
package com.dramevik.chat.peiliao.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.dramevik.chat.R
import com.dramevik.chat.peiliao.ext.birthdayToAge
import com.dramevik.chat.peiliao.model.AnchorInfo
import com.dramevik.chat.utils.Gilde.GlideHelper

class AnchorShareVeiew : FrameLayout {
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet, i: Int) : super(
        context,
        attributeSet,
        i
    ) {
        initView()
    }

    fun initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_anchor_share_bitmap, this, true)
    }

    fun setDate(anchorInfo: AnchorInfo) {
        GlideHelper.loadImage(findViewById<ImageView>(R.id.ivSharerAvatar), anchorInfo.profile.cover, R.drawable.default_cover)
        findViewById<TextView>(R.id.shareName).text = anchorInfo.profile.nickname
        findViewById<TextView>(R.id.shareSign).text = anchorInfo.profile.sign
        // Tags are added in the order city, age, constellation, gender, and each empty field is
        // skipped; with all four empty the row gets an empty adapter.
        val infoTag = ArrayList<String>().apply {
            anchorInfo.base.also {
                if (!TextUtils.isEmpty(it.city)) {
                    add(it.city)
                }
                if (!TextUtils.isEmpty(it.age)) {
                    add(it.age.toString().birthdayToAge())
                }
                if (!TextUtils.isEmpty(it.constellation)) {
                    add(it.constellation)
                }
                if (!TextUtils.isEmpty(it.gender)) {
                    add(it.gender)
                }
            }
        }

        findViewById<TagFlowLayout>(R.id.shareAnchorInfoTag).adapter =
            AnchorTagAdapter(infoTag)


        findViewById<TextView>(R.id.anchorId).text = "ID ${anchorInfo.profile?.uid.toString()}"

        // A null tag list leaves that row's adapter as it was, so on a reused view the tags from
        // an earlier call stay shown.
        if (anchorInfo.tags != null) {
            findViewById<TagFlowLayout>(R.id.shareAnchorTag).adapter =
                AnchorTagAdapter(anchorInfo.tags!!)
        }
    }

    fun setRqCode(rqCode: String) {
        GlideHelper.loadImage(findViewById<ImageView>(R.id.ivRqCode), rqCode)
    }

    /**
     * The item layout's root is cast to TextView, so it has to be one or the cast throws.
     */
    inner class AnchorTagAdapter(tags: MutableList<String>) : TagAdapter<String>(tags) {
        override fun getView(parent: FlowLayout, position: Int, t: String): View {
            return LayoutInflater.from(parent.context)
                .inflate(R.layout.item_anchor_info_tab, parent, false).apply {
                    (this as TextView).text = t
                }
        }
    }
}
