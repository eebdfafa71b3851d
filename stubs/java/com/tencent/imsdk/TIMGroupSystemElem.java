// Stand-in for Tencent IM v4: TIMGroupSystemElem (received only).
package com.tencent.imsdk;

import com.google.gson.JsonObject;

import java.util.Base64;

/**
 * Unlike the SDK's class, it keeps only subtype, group ID and user data.
 */
public class TIMGroupSystemElem extends TIMElem {
    private final TIMGroupSystemElemType subtype;
    private final String groupId;
    private final byte[] userData;

    TIMGroupSystemElem(TIMGroupSystemElemType subtype, String groupId, byte[] userData) {
        this.subtype = subtype;
        this.groupId = groupId;
        this.userData = userData;
    }

    public TIMGroupSystemElemType getSubtype() {
        return subtype;
    }

    public String getGroupId() {
        return groupId;
    }

    public byte[] getUserData() {
        return userData;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.GroupSystem;
    }

    @Override
    JsonObject toWire() {
        JsonObject wire = wire("GroupSystem");
        wire.addProperty("subtype", subtype.name());
        wire.addProperty("groupId", groupId);
        wire.addProperty("userData", Base64.getEncoder().encodeToString(userData));
        return wire;
    }
}
