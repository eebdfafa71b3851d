// Stand-in for Tencent IM v4: TIMGroupManager (groups through /im/group/*).
package com.tencent.imsdk;

import com.google.gson.JsonObject;

public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack callback) {
        // The reason is dropped here; in the SDK it goes with the join application to the group's
        // admins.
        ImClient.call("im/group/join", group(groupId), callback);
    }

    public void quitGroup(String groupId, TIMCallBack callback) {
        ImClient.call("im/group/quit", group(groupId), callback);
    }

    public void deleteGroup(String groupId, TIMCallBack callback) {
        ImClient.call("im/group/delete", group(groupId), callback);
    }

    public void createGroup(CreateGroupParam param, TIMValueCallBack<String> callback) {
        JsonObject body = group(param.groupId);
        body.addProperty("type", param.type);
        body.addProperty("name", param.name);
        ImClient.io.execute(() -> {
            JsonObject reply = ImClient.post("im/group/create", body);
            ImClient.onMain(() -> {
                if (ImClient.code(reply) == 0) callback.onSuccess(reply.get("groupId").getAsString());
                else callback.onError(ImClient.code(reply), ImClient.message(reply));
            });
        });
    }

    private static JsonObject group(String groupId) {
        JsonObject body = new JsonObject();
        body.addProperty("uid", TIMManager.getInstance().getLoginUser());
        if (groupId != null) body.addProperty("groupId", groupId);
        return body;
    }

    public static class CreateGroupParam {
        final String type;
        final String name;
        String groupId;

        public CreateGroupParam(String type, String name) {
            this.type = type;
            this.name = name;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }
    }
}
