// Stand-in for Tencent IM v4: TIMFriendshipManager (profiles from /im/profiles).
package com.tencent.imsdk;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    /** The stand-in keeps no profile cache, so every call asks the service. */
    public void getUsersProfile(List<String> identifiers, boolean forceUpdate, TIMValueCallBack<List<TIMUserProfile>> callback) {
        // forceUpdate is ignored; both values ask the service.
        JsonArray uids = new JsonArray();
        for (String identifier : identifiers) uids.add(identifier);
        JsonObject body = new JsonObject();
        body.add("uids", uids);
        ImClient.io.execute(() -> {
            JsonObject reply = ImClient.post("im/profiles", body);
            List<TIMUserProfile> profiles = new ArrayList<>();
            if (ImClient.code(reply) == 0 && reply.has("profiles")) {
                for (JsonElement profile : reply.getAsJsonArray("profiles")) profiles.add(new Gson().fromJson(profile, TIMUserProfile.class));
            }
            ImClient.onMain(() -> {
                if (ImClient.code(reply) == 0) callback.onSuccess(profiles);
                else callback.onError(ImClient.code(reply), ImClient.message(reply));
            });
        });
    }
}
