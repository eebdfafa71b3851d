// Stand-in for Agora RTC 2.x: io.agora.rtc.mediaio.IVideoSink (a remote video renderer; the stand-in has no frames to give it).
package io.agora.rtc.mediaio;

public interface IVideoSink {
}
