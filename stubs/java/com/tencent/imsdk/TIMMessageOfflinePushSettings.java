// Stand-in for Tencent IM v4: TIMMessageOfflinePushSettings (kept with the message; the stand-in has no push service).
package com.tencent.imsdk;

public class TIMMessageOfflinePushSettings {
    boolean enabled;
    String descr;
    byte[] ext;
    AndroidSettings androidSettings;
    IOSSettings iosSettings;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public void setExt(byte[] ext) {
        this.ext = ext;
    }

    public void setAndroidSettings(AndroidSettings settings) {
        androidSettings = settings;
    }

    public void setIosSettings(IOSSettings settings) {
        iosSettings = settings;
    }

    public enum NotifyMode {
        Normal
    }

    public static class AndroidSettings {
        NotifyMode notifyMode;
        String title;

        public void setNotifyMode(NotifyMode mode) {
            notifyMode = mode;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class IOSSettings {
        boolean badgeEnabled;

        public void setBadgeEnabled(boolean enabled) {
            badgeEnabled = enabled;
        }
    }
}
