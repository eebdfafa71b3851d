// Stands in for the IM service (messages, conversations, groups) and RTC channel membership, as PROTOCOL.md describes.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Set;

import stubserver.Server.Raw;
import stubserver.Server.Req;
import stubserver.State.ImMessage;
import stubserver.State.User;

class Im {

    private final State s;

    private Im(State state) {
        this.s = state;
    }

    static void register(Server sv) {
        Im im = new Im(sv.state);
        sv.route("/im/login", r -> im.login(r.json()));
        sv.route("/im/logout", r -> {
            im.s.imOnline.remove(str(r.json(), "uid"));
            return ok();
        });
        sv.route("/im/send", r -> im.send(r.json(), true));
        sv.route("/im/sendAs", r -> im.send(r.json(), false));
        sv.route("/im/poll", r -> im.poll(r.json()));
        sv.route("/im/group/create", r -> im.create(r.json()));
        sv.route("/im/group/join", r -> im.join(r.json()));
        sv.route("/im/group/quit", r -> im.quit(r.json()));
        sv.route("/im/group/delete", r -> im.delete(r.json()));
        sv.route("/im/profiles", r -> im.profiles(r.json()));
        sv.route("/rtc/join", r -> im.rtc(r.json(), true));
        sv.route("/rtc/leave", r -> im.rtc(r.json(), false));
        sv.route("/rtc/members", r -> im.rtc(r.json(), null));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Raw ok() {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        return Raw.json(o);
    }

    private static Raw error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return Raw.json(o);
    }

    private Raw login(JsonObject req) {
        User u = s.users.get(str(req, "uid"));
        if (u == null || !u.sig.equals(str(req, "sig"))) {
            return error(70001, "user sig is not valid");
        }
        s.imOnline.add(u.uid);
        long session = s.imSessions.merge(u.uid, 1L, Long::sum);
        s.imSigs.put(u.uid, u.sig);
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("session", session);
        return Raw.json(o);
    }

    private Raw send(JsonObject req, boolean needLogin) {
        String from = str(req, "from");
        String type = str(req, "convType");
        String peer = str(req, "peer");
        if (needLogin && !s.imOnline.contains(from)) {
            return error(6014, "not logged in");
        }
        if ("C2C".equals(type)) {
            User to = s.users.get(peer);
            if (to == null) {
                return error(20003, "no such user");
            }
            if (to.blacklist.contains(from)) {
                return error(20007, "you are on the receiver's blacklist");
            }
        } else if (!"Group".equals(type) || !s.groups.containsKey(peer)) {
            return error(10010, "no such group");
        } else if (!s.groups.get(peer).contains(from)) {
            return error(10007, "not a member of the group");
        }
        ImMessage m = s.post(from, type, peer, req.getAsJsonArray("elems"), null);
        if (!needLogin && req.has("time")) {
            m.time = req.get("time").getAsLong();
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("seq", m.seq);
        o.addProperty("time", m.time);
        return Raw.json(o);
    }

    private Raw poll(JsonObject req) {
        String uid = str(req, "uid");
        long after = req.has("after") ? req.get("after").getAsLong() : 0;
        if (req.has("session") && req.get("session").getAsLong() != s.imSessions.getOrDefault(uid, 0L)) {
            return error(6208, "kicked offline: the account signed in on another device");
        }
        if (req.has("session") && s.users.containsKey(uid) && !s.users.get(uid).sig.equals(s.imSigs.get(uid))) {
            return error(6206, "user sig expired");
        }
        JsonArray out = new JsonArray();
        for (ImMessage m : s.im) {
            if (m.seq <= after) {
                continue;
            }
            boolean mine = m.receivers != null ? m.receivers.contains(uid)
                    : "C2C".equals(m.convType) ? uid.equals(m.peer)
                    : s.groups.containsKey(m.peer) && s.groups.get(m.peer).contains(uid);
            if (mine) {
                JsonObject o = new JsonObject();
                o.addProperty("seq", m.seq);
                o.addProperty("from", m.from);
                o.addProperty("convType", m.convType);
                o.addProperty("peer", "C2C".equals(m.convType) ? m.from : m.peer);
                o.addProperty("time", m.time);
                o.add("elems", m.elems);
                out.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.add("messages", out);
        return Raw.json(o);
    }

    private Raw create(JsonObject req) {
        String uid = str(req, "uid");
        String id = str(req, "groupId");
        if (id == null || id.isEmpty()) {
            id = "@TGS#" + s.newId();
        } else if (s.groups.containsKey(id)) {
            return error(10025, "group id already used");
        }
        Set<String> members = new LinkedHashSet<>();
        members.add(uid);
        s.groups.put(id, members);
        s.groupOwners.put(id, uid);
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("groupId", id);
        return Raw.json(o);
    }

    private Raw join(JsonObject req) {
        Set<String> members = s.groups.get(str(req, "groupId"));
        if (members == null) {
            return error(10010, "no such group");
        }
        members.add(str(req, "uid"));
        return ok();
    }

    private Raw quit(JsonObject req) {
        Set<String> members = s.groups.get(str(req, "groupId"));
        if (members == null) {
            return error(10010, "no such group");
        }
        if (!members.remove(str(req, "uid"))) {
            return error(10007, "not a member of the group");
        }
        return ok();
    }

    private Raw delete(JsonObject req) {
        String id = str(req, "groupId");
        if (!s.groups.containsKey(id)) {
            return error(10010, "no such group");
        }
        if (!str(req, "uid").equals(s.groupOwners.get(id))) {
            return error(10004, "only the owner can delete the group");
        }
        JsonObject elem = new JsonObject();
        elem.addProperty("type", "GroupSystem");
        elem.addProperty("subtype", "TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE");
        elem.addProperty("groupId", id);
        elem.addProperty("userData", "");
        JsonArray elems = new JsonArray();
        elems.add(elem);
        s.post(str(req, "uid"), "Group", id, elems, new LinkedHashSet<>(s.groups.remove(id)));
        s.groupOwners.remove(id);
        return ok();
    }

    private Raw profiles(JsonObject req) {
        JsonArray out = new JsonArray();
        for (JsonElement e : req.getAsJsonArray("uids")) {
            User u = s.users.get(e.getAsString());
            if (u != null) {
                JsonObject p = new JsonObject();
                p.addProperty("identifier", u.uid);
                p.addProperty("nickName", u.nickname);
                p.addProperty("faceUrl", u.avatar);
                out.add(p);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.add("profiles", out);
        return Raw.json(o);
    }

    /** join = true adds the uid, false removes it, null only reads the channel. */
    private Raw rtc(JsonObject req, Boolean join) {
        String channel = str(req, "channel");
        Set<String> members = s.rtcChannels.computeIfAbsent(channel, k -> new LinkedHashSet<>());
        Set<String> dropped = s.rtcDropped.computeIfAbsent(channel, k -> new LinkedHashSet<>());
        if (join != null && join) {
            members.add(str(req, "uid"));
            dropped.remove(str(req, "uid"));
        } else if (join != null && !members.remove(str(req, "uid"))) {
            return error(1, "not in the channel");
        } else if (join != null && req.has("dropped") && req.get("dropped").getAsBoolean()) {
            dropped.add(str(req, "uid"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.add("members", Server.GSON.toJsonTree(members));
        o.add("dropped", Server.GSON.toJsonTree(dropped));
        return Raw.json(o);
    }
}
