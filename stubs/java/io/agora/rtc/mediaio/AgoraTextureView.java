// Stand-in for Agora RTC 2.x: io.agora.rtc.mediaio.AgoraTextureView (a plain TextureView; the stand-in draws no remote frames).
package io.agora.rtc.mediaio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import io.agora.rtc.gl.EglBase;

/**
 * Agora's view draws the frames it gets; here the setters only store values.
 */
public class AgoraTextureView extends TextureView implements IVideoSink {
    private EglBase.Context eglContext;
    private MediaIO.BufferType bufferType = MediaIO.BufferType.TEXTURE;
    private MediaIO.PixelFormat pixelFormat = MediaIO.PixelFormat.RGBA;

    public AgoraTextureView(Context context) {
        super(context);
    }

    public AgoraTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext) {
        eglContext = sharedContext;
    }

    public void setBufferType(MediaIO.BufferType bufferType) {
        this.bufferType = bufferType;
    }

    public void setPixelFormat(MediaIO.PixelFormat pixelFormat) {
        this.pixelFormat = pixelFormat;
    }
}
