// Stand-in for Agora RTC 2.x: io.agora.rtc.gl.EglBase (the stand-in renders nothing, so a context is only passed along).
package io.agora.rtc.gl;

public abstract class EglBase {

    public abstract static class Context {
    }
}
