/*
 * Builds one banner page that shows the image from BannerModel.img through Glide; tapping it opens
 * WebActivity with the banner's title and href. createView must run before onBind, because onBind
 * reads the lateinit view that createView stores, and otherwise throws
 * UninitializedPropertyAccessException.
 */
package com.dramevik.chat.peiliao.home.banner

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.ibanner.interfaces.ViewPagerHolder
import com.dramevik.chat.R
import com.dramevik.chat.activity.WebActivity
import com.dramevik.chat.model.BannerModel
import com.dramevik.chat.model.WebTransportModel

class BannerHolder : ViewPagerHolder<BannerModel> {

    lateinit var view: View

    override fun createView(context: Context): View {
        // Inflating with a null root means the layout params on the XML root are not applied.
        view = LayoutInflater.from(context).inflate(R.layout.layout_banner_item, null, false)
        return view
    }

    override fun onBind(context: Context, position: Int, data: BannerModel) {
        val ivImg = view.findViewById<ImageView>(R.id.iv_banner_img);
        Glide.with(context).load(data.img).into(ivImg);
        view.setOnClickListener { _ ->
            val model = WebTransportModel()
            model.title = data.title
            model.url = data.href
            WebActivity.startWebActivity(context, model)
        }
    }

}
