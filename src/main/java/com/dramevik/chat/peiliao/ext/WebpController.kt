/*
 * Builds Fresco controllers for animated images that start playing on their own, using auto-play
 * plus one shared listener that starts the animation when the final image is set.
 */
package com.dramevik.chat.peiliao.ext

import android.graphics.drawable.Animatable
import android.net.Uri
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.AbstractDraweeController
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.controller.ControllerListener
import com.facebook.imagepipeline.image.ImageInfo

/**
 * Only one instance exists, and every controller built here shares it. The animatable is null for
 * still images, so for them nothing starts.
 */
private var autoStartListener: ControllerListener<ImageInfo> = object : BaseControllerListener<ImageInfo>() {
    override fun onFinalImageSet(
        id: String?,
        imageInfo: ImageInfo?,
        animatable: Animatable?
    ) {
        animatable?.start()
    }
}

/**
 * Builds a Fresco controller for this uri that starts the animation once the final image is set.
 */
fun Uri.buildWebpController(): AbstractDraweeController<*, *> {
    val builder = Fresco.newDraweeControllerBuilder().setUri(this)
    // Auto-play and the listener both start the animation; the listener covers the moment the
    // final image is set.
    builder.setAutoPlayAnimations(true)

    return builder.setControllerListener(autoStartListener).build()
}
