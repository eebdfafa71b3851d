// Stand-in for Fresco's small API (com.facebook.drawee): the controller that PipelineDraweeControllerBuilder builds.
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

public class PipelineDraweeController extends AbstractDraweeController<Object, ImageInfo> {
    PipelineDraweeController(Uri uri, boolean autoPlayAnimations, ControllerListener<? super ImageInfo> listener) {
        super(uri, autoPlayAnimations, listener);
    }
}
