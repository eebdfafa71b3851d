// Stand-in for Tencent IM v4: TIMTextElem.
package com.tencent.imsdk;

import com.google.gson.JsonObject;

public class TIMTextElem extends TIMElem {
    private String text = "";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Text;
    }

    @Override
    JsonObject toWire() {
        JsonObject wire = wire("Text");
        wire.addProperty("text", text);
        return wire;
    }
}
