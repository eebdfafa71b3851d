// Stand-in for Tencent IM v4: TIMImageElem (the file goes up with /upload; its URL serves every size).
package com.tencent.imsdk;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;

public class TIMImageElem extends TIMElem {
    private String path = "";
    private int level;
    private final ArrayList<TIMImage> imageList = new ArrayList<>();

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** 0 sends the original, 1 a compressed copy; the stand-in keeps the file as it is. */
    public void setLevel(int level) {
        this.level = level;
    }

    public ArrayList<TIMImage> getImageList() {
        return imageList;
    }

    void uploaded(String url) {
        imageList.clear();
        imageList.add(new TIMImage(TIMImageType.Thumb, url));
        imageList.add(new TIMImage(TIMImageType.Original, url));
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Image;
    }

    @Override
    JsonObject toWire() throws IOException {
        if (imageList.isEmpty()) uploaded(ImClient.upload(path));
        JsonObject wire = wire("Image");
        wire.addProperty("url", imageList.get(0).getUrl());
        return wire;
    }
}
