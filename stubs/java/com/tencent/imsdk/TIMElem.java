// Stand-in for Tencent IM v4: TIMElem, with its form on the wire of stubs/server (PROTOCOL.md).
package com.tencent.imsdk;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Base64;

public abstract class TIMElem {

    public abstract TIMElemType getType();

    /** The wire form; files are uploaded first. Called on the IO thread. */
    abstract JsonObject toWire() throws IOException;

    /** Reads a received elem; null for a type the stand-in does not know. */
    static TIMElem fromWire(JsonObject wire) {
        // Face elems come back null here, unlike in the SDK, and TIMManager drops null elems.
        String type = wire.get("type").getAsString();
        switch (type) {
            case "Text":
                TIMTextElem text = new TIMTextElem();
                text.setText(string(wire, "text"));
                return text;
            case "Custom":
                TIMCustomElem custom = new TIMCustomElem();
                custom.setData(Base64.getDecoder().decode(string(wire, "data")));
                custom.setDesc(string(wire, "desc"));
                return custom;
            case "Image":
                TIMImageElem image = new TIMImageElem();
                image.uploaded(string(wire, "url"));
                return image;
            case "Sound":
                TIMSoundElem sound = new TIMSoundElem();
                sound.url = string(wire, "url");
                sound.setDuration(wire.has("duration") ? wire.get("duration").getAsLong() : 0);
                return sound;
            case "GroupSystem":
                // The stub knows two subtypes; the SDK's other group system notices are dropped as
                // null.
                try {
                    return new TIMGroupSystemElem(TIMGroupSystemElemType.valueOf(string(wire, "subtype")),
                            string(wire, "groupId"), Base64.getDecoder().decode(string(wire, "userData")));
                } catch (IllegalArgumentException unknownSubtype) {
                    return null;
                }
            default:
                return null;
        }
    }

    static String string(JsonObject wire, String key) {
        return wire.has(key) && !wire.get(key).isJsonNull() ? wire.get(key).getAsString() : "";
    }

    JsonObject wire(String type) {
        JsonObject wire = new JsonObject();
        wire.addProperty("type", type);
        return wire;
    }
}
