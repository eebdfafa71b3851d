// Stand-in for Tencent IM v4: TIMSoundElem (the file goes up with /upload; getSoundToFile downloads it).
package com.tencent.imsdk;

import com.google.gson.JsonObject;

import java.io.IOException;

public class TIMSoundElem extends TIMElem {
    private String path = "";
    private long duration;
    String url;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** Downloads the sound to path; progress is not reported. */
    public void getSoundToFile(String path, TIMValueCallBack<?> progress, TIMCallBack callback) {
        ImClient.io.execute(() -> {
            try {
                if (url == null) throw new IOException("the sound has no URL");
                ImClient.download(url, path);
                ImClient.onMain(callback::onSuccess);
            } catch (IOException e) {
                ImClient.onMain(() -> callback.onError(ImClient.NETWORK_ERROR, e.toString()));
            }
        });
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Sound;
    }

    @Override
    JsonObject toWire() throws IOException {
        if (url == null) url = ImClient.upload(path);
        JsonObject wire = wire("Sound");
        wire.addProperty("url", url);
        wire.addProperty("duration", duration);
        return wire;
    }
}
