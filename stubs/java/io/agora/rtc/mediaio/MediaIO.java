// Stand-in for Agora RTC 2.x: io.agora.rtc.mediaio.MediaIO (frame formats).
package io.agora.rtc.mediaio;

public class MediaIO {

    public enum PixelFormat {
        NV21(1), RGBA(4);

        private final int value;

        PixelFormat(int value) {
            this.value = value;
        }

        public int intValue() {
            return value;
        }
    }

    public enum BufferType {
        BYTE_ARRAY(1), TEXTURE(3);

        private final int value;

        BufferType(int value) {
            this.value = value;
        }

        public int intValue() {
            return value;
        }
    }
}
