// Stand-in for Tencent IM v4: TIMCustomElem.
package com.tencent.imsdk;

import com.google.gson.JsonObject;

import java.util.Base64;

/**
 * Unlike the SDK, desc here has a setter but no getter.
 */
public class TIMCustomElem extends TIMElem {
    private byte[] data = new byte[0];
    private String desc = "";

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Custom;
    }

    @Override
    JsonObject toWire() {
        JsonObject wire = wire("Custom");
        wire.addProperty("data", Base64.getEncoder().encodeToString(data));
        wire.addProperty("desc", desc);
        return wire;
    }
}
