// Stand-in for Agora RTC 2.x: io.agora.rtc.mediaio.IVideoFrameConsumer.
package io.agora.rtc.mediaio;

public interface IVideoFrameConsumer {
    void consumeByteArrayFrame(byte[] data, int format, int width, int height, int rotation, long timestamp);
}
