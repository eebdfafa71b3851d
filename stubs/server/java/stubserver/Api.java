// Stands in for the backend's app API: the endpoints behind AppConfig's URLs, the host config and the web pages.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import stubserver.Server.ApiError;
import stubserver.Server.Raw;
import stubserver.Server.Req;
import stubserver.Server.Upload;
import stubserver.State.Call;
import stubserver.State.GiftRecord;
import stubserver.State.Media;
import stubserver.State.Order;
import stubserver.State.Post;
import stubserver.State.User;

/**
 * Registers the backend's HTTP routes on a Server. Each route is a lambda that reads parameters
 * from a Req and returns a Gson tree or a Raw response, or throws ApiError with the code and
 * message the app shows. Every handler reads and changes the one State it was built with, so
 * effects cross routes: a call marked live makes busy() report both users busy in later checks,
 * heartbeats and logins, and gift records feed the rank list. Coins leave payers through s.charge
 * and are added to the payee's gain field. Purchase counts and daily VIP claims live in two maps
 * held only by this object.
 */
class Api {

    /**
     * Page size for page(); page 1 covers items 0 to 19, page 3 covers items 40 to 59.
     */
    private static final int PAGE = 20;

    private final State s;

    private Api(State state) {
        this.s = state;
    }

    /**
     * One Api instance serves every route, so the purchases and rewarded maps are shared by all
     * handlers of this server. Each section method only adds routes and has no effect until a
     * request arrives.
     */
    static void register(Server server) {
        Api a = new Api(server.state);
        a.start(server);
        a.accounts(server);
        a.users(server);
        a.home(server);
        a.profiles(server);
        a.relations(server);
        a.media(server);
        a.chatAndGifts(server);
        a.calls(server);
        a.topics(server);
        a.orders(server);
        a.wallet(server);
        a.circle(server);
        a.pages(server);
    }

    // ---- start: host config, boot image, time, notices, type config

    private void start(Server sv) {
        // Every address handed to the app is built from r.base, the base the request came in on.
        // The socket address keeps only the host, adds the server's websocket port and has no
        // scheme, so a base with host h gives "h:<wsPort>/ws".
        sv.route("/api/host", r -> {
            // The value is read and dropped; only the need check on the parameter matters here.
            r.need("app");
            JsonObject o = new JsonObject();
            o.addProperty("main", r.base);
            o.addProperty("static", r.base + "files/");
            o.addProperty("qyweb", r.base);
            URI base = URI.create(r.base);
            o.addProperty("wsurl", base.getHost() + ":" + sv.wsPort() + "/ws");
            // The messaging ids are read from seed on each request, not copied at startup.
            o.addProperty("qyimSdkAppId", s.seed.get("imSdkAppId").getAsInt());
            o.addProperty("qyimBigGroupID", s.seed.get("bigGroupId").getAsString());
            o.addProperty("qyimAccountType", s.seed.get("imAccountType").getAsInt());
            return o;
        });
        sv.route("/api/settings", r -> s.seed.get("bootImage"));
        sv.route("/api/app/version", r -> s.seed.get("appVersion"));
        sv.route("/time", r -> new Raw(200, "text/plain", new byte[0]));
        sv.route("/api/notices", r -> noticePage(r));
        // Both paths share typeConfig, so the same type key answers on either of them.
        sv.route("/api/config/type", this::typeConfig);
        sv.route("/api/config/data", this::typeConfig);
        sv.route("/api/report/reasons", r -> s.seed.get("reportReasons"));
    }

    /**
     * Picks the answer by type: systemmsg gives the live notice page, any other key present in
     * seed returns that seed value as it is, and anything else is a 404 ApiError.
     */
    private Object typeConfig(Req r) {
        String type = r.need("type");
        if (type.equals("systemmsg")) {
            return noticePage(r);
        }
        if (s.seed.has(type)) {
            return s.seed.get(type);
        }
        throw new ApiError(404, "unknown type " + type);
    }

    /** Notices newest first; cpi is the start index ("-1" = the first page), npi the next one or -1. */
    private Object noticePage(Req r) {
        // Sorts a copy, so s.notices keeps its own order.
        List<JsonObject> all = new ArrayList<>(s.notices);
        // Newest pubtime first; notices with equal pubtime keep their earlier order because
        // List.sort is stable.
        all.sort(Comparator.comparingLong((JsonObject o) -> o.get("pubtime").getAsLong()).reversed());
        // Any cpi below 0, including the default -1, starts at 0. With 25 notices: cpi -1 gives
        // items 0 to 9 and npi 10, cpi 10 gives 10 to 19 and npi 20, and cpi 20 gives 20 to 24 and
        // npi -1.
        int from = Math.max(0, r.num("cpi", -1));
        int to = Math.min(all.size(), from + 10);
        JsonArray data = new JsonArray();
        // min(from, to) keeps subList valid when cpi is past the end: cpi 40 with 25 notices gives
        // from 40 and to 25, so subList(25, 25) yields an empty page instead of throwing.
        for (JsonObject o : all.subList(Math.min(from, to), to)) {
            data.add(o);
        }
        JsonObject env = Server.envelope(200, "success", data);
        // npi is set to -1 once the page reaches the last notice, which tells the caller to stop
        // paging.
        env.addProperty("npi", to < all.size() ? to : -1);
        // Built as a full envelope so npi can sit beside data at the top level.
        return Raw.json(env);
    }

    // ---- accounts

    private void accounts(Server sv) {
        sv.route("/api/sms/send", r -> {
            String phone = r.need("cellphone");
            // Only 5 to 15 plain digits pass, so a number written with a plus sign, spaces or
            // dashes is refused with 1008.
            if (!phone.matches("\\d{5,15}")) {
                throw new ApiError(1008, "invalid phone number");
            }
            JsonObject o = new JsonObject();
            // The smsId returned here is what the login, register and reset routes pass back, with
            // the code, to s.checkSms.
            o.addProperty("smsId", s.sendSms(phone));
            return o;
        });
        sv.route("/api/login/sms", r -> {
            String phone = r.need("account");
            // The code is checked before the account lookup, so a wrong code is reported even for
            // an unregistered number.
            s.checkSms(phone, r.need("smsId"), r.need("smsCode"));
            User u = s.findBy(x -> phone.equals(x.cellphone));
            if (u == null) {
                throw new ApiError(1002, "phone number not registered");
            }
            return login(u);
        });
        sv.route("/api/register/phone", r -> {
            String phone = r.need("cellphone");
            s.checkSms(phone, r.need("smsId"), r.need("smsCode"));
            // A phone may belong to one account only; a second registration gives 1007 instead of
            // a duplicate user.
            if (s.findBy(x -> phone.equals(x.cellphone)) != null) {
                throw new ApiError(1007, "account already exists");
            }
            // newUser already stores the user in s.users, so the phone is set on the stored object
            // right after.
            User u = newUser(r);
            u.cellphone = phone;
            return login(u);
        });
        sv.route("/api/password/reset", r -> {
            String phone = r.need("cellphone");
            // This route names the sms id codeId, while login and register send it as smsId.
            s.checkSms(phone, r.need("codeId"), r.need("smsCode"));
            User u = s.findBy(x -> phone.equals(x.cellphone));
            if (u == null) {
                throw new ApiError(1002, "phone number not registered");
            }
            // The new password is stored exactly as sent and is what /api/login/password compares
            // against.
            u.password = r.need("password");
            return new JsonObject();
        });
        sv.route("/api/login/password", r -> {
            String account = r.need("account");
            String password = r.need("password");
            // The account field may hold either a uid or a phone number. An unknown account and a
            // wrong password give the same 1006 error, so the reply does not tell which one
            // failed.
            User u = s.findBy(x -> account.equals(x.uid) || account.equals(x.cellphone));
            if (u == null || !password.equals(u.password)) {
                throw new ApiError(1006, "wrong account or password");
            }
            return login(u);
        });
        sv.route("/api/login/third", r -> {
            String token = r.need("wxtoken");
            // The token is checked before either lookup, and the same check guards register/third.
            s.checkThirdPartyToken(token);
            User u = s.findBy(x -> token.equals(x.wxtoken));
            if (u == null) {
                // The 10002 code is what sends the app on to /api/register/third with the same
                // wxtoken.
                throw new ApiError(10002, "new account, please complete the profile");
            }
            return login(u);
        });
        sv.route("/api/register/third", r -> {
            String token = r.need("wxtoken");
            s.checkThirdPartyToken(token);
            if (s.findBy(x -> token.equals(x.wxtoken)) != null) {
                throw new ApiError(1007, "account already exists");
            }
            User u = newUser(r);
            u.wxtoken = token;
            return login(u);
        });
        sv.route("/api/login/onekey", r -> {
            // The access token is turned into a phone number, and an unknown number is registered
            // on the spot instead of refused.
            String phone = s.carrierPhone(r.need("accessToken"));
            User u = s.findBy(x -> phone.equals(x.cellphone));
            if (u == null) {
                // A fresh Req carries no parameters, so every optional field in newUser takes its
                // default and the blank-nickname check does not fire.
                u = newUser(new Req());
                u.cellphone = phone;
                // The nickname is "User" plus the last four digits, so a phone ending in 1234
                // gives "User1234"; Math.max keeps a number shorter than four digits whole.
                u.nickname = "User" + phone.substring(Math.max(0, phone.length() - 4));
            }
            return login(u);
        });
        // Logs in by uid alone; the stored sig is returned again as both sig and token.
        sv.route("/api/login/auto", r -> login(s.user(r.need("uid"))));
        sv.route("/api/logout", r -> {
            // Status 0 is offline; login and heartbeat set 1, or 2 while the user is in a live
            // call.
            s.user(r.need("uid")).status = 0;
            return new JsonObject();
        });
        sv.route("/api/user/heartbeat", r -> {
            User u = s.user(r.need("uid"));
            // The same rule as login, so status stays right as calls start and end between
            // heartbeats.
            u.status = busy(u) ? 2 : 1;
            return new JsonObject();
        });
    }

    /**
     * Creates a user from optional request fields, applies the seed's defaults for avatar,
     * starting coins and free topics, and stores it in s.users.
     */
    private User newUser(Req r) {
        User u = new User();
        u.uid = s.newUid();
        u.sig = s.newSig();
        u.created = State.now();
        u.nickname = r.opt("nickname", "");
        // Only a nickname that is sent but blank is refused; a missing one becomes "". The check
        // runs before the put at the end, so a refused registration stores no user.
        if (r.params.containsKey("nickname") && u.nickname.trim().isEmpty()) {
            throw new ApiError(1009, "please enter a nickname");
        }
        u.avatar = r.opt("avatar", s.seed.get("defaultAvatar").getAsString());
        u.sex = r.opt("sex", "1");
        u.province = r.opt("province", "");
        u.city = r.opt("city", "");
        // The age parameter carries the birthday string that years() parses; when it is absent,
        // the value the User already holds is kept.
        u.birthday = r.opt("age", u.birthday);
        u.coin = s.seed.get("newUserCoins").getAsDouble();
        u.topicFree = s.seed.get("topicFree").getAsInt();
        s.users.put(u.uid, u);
        return u;
    }

    /**
     * Marks the user online, or busy when a live call involves them, and returns the session
     * fields. A missing phone is sent as "" and the user type as a string.
     */
    private JsonObject login(User u) {
        u.status = busy(u) ? 2 : 1;
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("nickname", u.nickname);
        o.addProperty("avatar", u.avatar);
        o.addProperty("sex", u.sex);
        o.addProperty("sig", u.sig);
        o.addProperty("token", u.sig);
        o.addProperty("cellphone", u.cellphone == null ? "" : u.cellphone);
        o.addProperty("utype", String.valueOf(u.user_type));
        return o;
    }

    // ---- the user's own data

    private void users(Server sv) {
        sv.route("/api/user/info", r -> userInfo(s.user(r.need("uid"))));
        sv.route("/api/user/center", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("sig", s.user(r.need("uid")).sig);
            return o;
        });
        sv.route("/api/user/status", r -> {
            User u = s.user(r.need("uid"));
            JsonObject o = new JsonObject();
            o.addProperty("status", String.valueOf(u.status));
            o.addProperty("is_disturb", u.is_disturb);
            return o;
        });
        sv.route("/api/user/update", r -> {
            User u = s.user(r.need("uid"));
            // info is a JSON object; only nickname and sign are applied, and other keys in it are
            // ignored.
            JsonObject info = JsonParser.parseString(r.need("info")).getAsJsonObject();
            if (info.has("nickname")) {
                u.nickname = info.get("nickname").getAsString();
            }
            if (info.has("sign")) {
                u.sign = info.get("sign").getAsString();
            }
            return userInfo(u);
        });
        sv.route("/api/user/disturb", r -> {
            User u = s.user(r.need("uid"));
            // Do-not-disturb is open to anchors only; others get 1010 and nothing changes.
            if (!s.isAnchor(u)) {
                throw new ApiError(1010, "only certified anchors can turn on do-not-disturb");
            }
            // Any status other than "1" turns the flag off, and the flag is always stored as "1"
            // or "0".
            u.is_disturb = r.need("status").equals("1") ? "1" : "0";
            JsonObject o = new JsonObject();
            o.addProperty("is_disturb", u.is_disturb);
            return o;
        });
        sv.route("/api/user/signature", r -> {
            User u = s.user(r.need("uid"));
            // A missing signature clears the sign, while a missing pic keeps the current cover.
            u.sign = r.opt("signature", "");
            u.cover = r.opt("pic", u.cover);
            return new JsonObject();
        });
        sv.route("/api/user/cover", r -> {
            User u = s.user(r.need("uid"));
            JsonObject o = new JsonObject();
            o.addProperty("path", u.cover);
            o.addProperty("signature", u.sign);
            // The call price per minute is sent as a string under how_pay.
            o.addProperty("how_pay", String.valueOf(u.price));
            return o;
        });
        sv.route("/api/user/vips", r -> {
            JsonArray list = new JsonArray();
            // uids is comma separated, each entry trimmed; unknown uids are skipped, so the list
            // can be shorter than the request.
            for (String uid : r.need("uids").split(",")) {
                User u = s.users.get(uid.trim());
                if (u != null) {
                    JsonObject o = new JsonObject();
                    o.addProperty("uid", u.uid);
                    // Someone whose VIP has lapsed reports level 0 and expire_time "0" even though
                    // member_level is still stored.
                    o.addProperty("level", String.valueOf(s.isVip(u) ? u.member_level : 0));
                    o.addProperty("expire_time", s.isVip(u) ? String.valueOf(u.vipExpire) : "0");
                    list.add(o);
                }
            }
            return list;
        });
        sv.route("/api/search", r -> {
            User me = s.user(r.need("uid"));
            // The query is lowercased and matches either a uid equal to it or a nickname
            // containing it, ignoring case; the searcher and anyone on their blacklist are left
            // out.
            String q = r.need("search").toLowerCase();
            JsonArray list = new JsonArray();
            for (User u : s.users.values()) {
                if (u != me && !me.blacklist.contains(u.uid) && (u.uid.equals(q) || u.nickname.toLowerCase().contains(q))) {
                    JsonObject o = brief(u);
                    o.addProperty("is_follow", me.follows.contains(u.uid));
                    // New means the account was created within the last 7 days, that is 604800
                    // seconds.
                    o.addProperty("is_new", State.now() - u.created < 7 * 86400);
                    o.addProperty("sign", u.sign);
                    list.add(o);
                }
            }
            return list;
        });
        sv.route("/api/search/interested", r -> {
            User me = s.user(r.need("uid"));
            JsonArray list = new JsonArray();
            for (User u : s.users.values()) {
                // Suggests anchors who are online or busy, not followed, not blocked and not the
                // caller, in s.users iteration order.
                if (s.isAnchor(u) && u != me && u.status != 0 && !me.follows.contains(u.uid) && !me.blacklist.contains(u.uid)) {
                    JsonObject o = brief(u);
                    o.addProperty("city", u.city);
                    o.addProperty("path", u.avatar);
                    o.addProperty("sign", u.sign);
                    o.addProperty("status", u.status);
                    o.add("tab", Server.GSON.toJsonTree(s.tagNames(u.tab)));
                    list.add(o);
                }
            }
            return list;
        });
        sv.route("/api/blacklist", r -> {
            JsonArray list = new JsonArray();
            // Each blacklisted uid is resolved through s.user and sent as both uid and id.
            for (String uid : s.user(r.need("uid")).blacklist) {
                JsonObject o = brief(s.user(uid));
                o.addProperty("id", uid);
                list.add(o);
            }
            return list;
        });
        sv.route("/api/blacklist/remove", r -> {
            // remove reports false when the uid was not listed, which becomes a 404 instead of a
            // silent success.
            if (!s.user(r.need("uid")).blacklist.remove(r.need("black_id"))) {
                throw new ApiError(404, "not in the blacklist");
            }
            return new JsonObject();
        });
    }

    /**
     * Builds the full self profile on top of brief. Fields tied to VIP are 0 when s.isVip fails,
     * concern counts followed users, fans comes from a scan of every user, and greatnum totals
     * likes on this user's posts.
     */
    private JsonObject userInfo(User u) {
        JsonObject o = brief(u);
        o.addProperty("age", String.valueOf(years(u)));
        o.addProperty("cellphone", u.cellphone == null ? "" : u.cellphone);
        o.addProperty("sex", u.sex);
        o.addProperty("is_disturb", u.is_disturb);
        o.addProperty("free", s.isVip(u) ? u.free : 0);
        o.addProperty("member_level", s.isVip(u) ? u.member_level : 0);
        o.add("tab", Server.GSON.toJsonTree(s.tagNames(u.tab)));
        // Followed users are sent as avatars only, in the order of u.follows.
        JsonArray follows = new JsonArray();
        for (String f : u.follows) {
            JsonObject fo = new JsonObject();
            fo.addProperty("avatar", s.user(f).avatar);
            follows.add(fo);
        }
        o.add("follows", follows);
        o.addProperty("concern", u.follows.size());
        o.addProperty("fans", fans(u).size());
        o.addProperty("greatnum", likesOf(u));
        o.addProperty("coin", u.coin);
        o.addProperty("user_type", u.user_type);
        o.addProperty("constellation", u.constellation);
        o.add("audio", Server.GSON.toJsonTree(u.audio));
        o.addProperty("anchorCertifyStatus", u.anchorCertifyStatus);
        o.addProperty("sign", u.sign);
        return o;
    }

    /**
     * The base object most user listings start from; member_level drops to 0 once VIP lapses, even
     * though the stored level stays.
     */
    private JsonObject brief(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("nickname", u.nickname);
        o.addProperty("avatar", u.avatar);
        o.addProperty("member_level", s.isVip(u) ? u.member_level : 0);
        return o;
    }

    /**
     * Age in calendar years from a yyyy-MM-dd birthday, with month and day ignored, so a birthday
     * later this year already counts. A missing or unparsable birthday gives 0 instead of an
     * error.
     */
    private int years(User u) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(u.birthday));
        } catch (Exception e) {
            return 0;
        }
        return Calendar.getInstance().get(Calendar.YEAR) - c.get(Calendar.YEAR);
    }

    /**
     * Scans every user for one whose follows contains this uid, so the cost grows with the number
     * of users and the order follows s.users.
     */
    private List<User> fans(User u) {
        List<User> list = new ArrayList<>();
        for (User x : s.users.values()) {
            if (x.follows.contains(u.uid)) {
                list.add(x);
            }
        }
        return list;
    }

    /**
     * Sums the like counts of every post owned by this user.
     */
    private int likesOf(User u) {
        int n = 0;
        for (Post p : s.posts.values()) {
            n += p.uid.equals(u.uid) ? p.likes.size() : 0;
        }
        return n;
    }

    /**
     * A user is busy while any call with status "live" has them as viewer or anchor; calls that
     * were ended or never connected do not count.
     */
    private boolean busy(User u) {
        for (Call c : s.calls.values()) {
            if ("live".equals(c.status) && (c.viewer.equals(u.uid) || c.anchor.equals(u.uid))) {
                return true;
            }
        }
        return false;
    }

    // ---- home

    private void home(Server sv) {
        sv.route("/api/home/anchors", r -> {
            User me = s.user(r.need("uid"));
            // Candidates are anchors other than the caller and not on the caller's blacklist.
            List<User> list = anchors(me);
            // sort_type picks the order: 1, the default, puts online before busy before offline; 2
            // puts the newest accounts first; 3 puts the most fans first; 4 puts anchors in the
            // caller's city first.
            switch (r.opt("sort_type", "1")) {
                case "2":
                    list.sort(Comparator.comparingLong((User u) -> u.created).reversed());
                    break;
                case "3":
                    // fans() scans every user for each comparison, so this sort costs far more
                    // than the others as users grow.
                    list.sort(Comparator.comparingInt((User u) -> fans(u).size()).reversed());
                    break;
                case "4":
                    // false sorts before true, so anchors whose city equals the caller's come
                    // first and the rest keep their order.
                    list.sort(Comparator.comparing((User u) -> !u.city.equals(me.city)));
                    break;
                default:
                    // Maps status 1 to 0, 2 to 1 and anything else to 2, so idle anchors lead and
                    // offline ones trail.
                    list.sort(Comparator.comparingInt((User u) -> u.status == 1 ? 0 : u.status == 2 ? 1 : 2));
            }
            JsonArray out = new JsonArray();
            for (User u : list) {
                out.add(girl(u));
            }
            return out;
        });
        sv.route("/api/home/active", r -> {
            s.user(r.need("uid"));
            // Lists users who are not anchors and are not offline, always the first page of 20.
            return usersModels(s.users.values(), u -> !s.isAnchor(u) && u.status != 0, 1);
        });
        sv.route("/api/home/fans", r -> {
            User anchor = s.user(r.need("anchorId"));
            // The anchorId, not the caller, picks whose fans are listed; the page parameter
            // selects 20 at a time.
            return usersModels(fans(anchor), u -> true, r.num("page", 1));
        });
        sv.route("/api/home/banners", r -> s.seed.get("banners"));
        sv.route("/api/home/firstcharge", r -> {
            JsonObject o = new JsonObject();
            s.user(r.need("uid"));
            // The first-charge offer shows until the user has a purchase counted in purchases,
            // which only paid() adds to.
            o.addProperty("is_show", !paidBefore(r.get("uid")));
            return o;
        });
        sv.route("/api/home/recommend", r -> {
            User me = s.user(r.need("uid"));
            // Returns the first online anchor the caller does not follow, in s.users order, and
            // 404 when there is none.
            for (User u : anchors(me)) {
                if (u.status == 1 && !me.follows.contains(u.uid)) {
                    return brief(u);
                }
            }
            throw new ApiError(404, "no anchor to recommend");
        });
    }

    /**
     * Number of Google purchases per uid, kept on this object rather than in State and filled only
     * by paid().
     */
    private final Map<String, Integer> purchases = new HashMap<>();

    private boolean paidBefore(String uid) {
        return purchases.containsKey(uid);
    }

    private List<User> anchors(User me) {
        List<User> list = new ArrayList<>();
        for (User u : s.users.values()) {
            if (s.isAnchor(u) && u != me && !me.blacklist.contains(u.uid)) {
                list.add(u);
            }
        }
        return list;
    }

    /**
     * The anchor card used by the home list and /api/call/start. The price goes out twice, as a
     * number and as a string, and pic falls back to the avatar when no cover is set.
     */
    private JsonObject girl(User u) {
        JsonObject o = brief(u);
        o.addProperty("city", u.city);
        o.addProperty("age", String.valueOf(years(u)));
        o.addProperty("signature", u.sign);
        o.addProperty("sign", u.sign);
        o.addProperty("constellation", String.valueOf(u.constellation));
        o.add("tab", Server.GSON.toJsonTree(s.tagNames(u.tab)));
        o.addProperty("level", String.valueOf(u.member_level));
        o.addProperty("price", u.price);
        o.addProperty("howPay", String.valueOf(u.price));
        o.addProperty("status", String.valueOf(u.status));
        o.addProperty("is_disturb", u.is_disturb);
        o.addProperty("pic", u.cover.isEmpty() ? u.avatar : u.cover);
        o.add("audio", Server.GSON.toJsonTree(u.audio));
        return o;
    }

    /**
     * Filters first, then pages, so page numbers count only the users that pass keep.
     */
    private JsonArray usersModels(Iterable<User> users, Predicate<User> keep, int page) {
        List<User> list = new ArrayList<>();
        for (User u : users) {
            if (keep.test(u)) {
                list.add(u);
            }
        }
        JsonArray out = new JsonArray();
        for (User u : page(list, page)) {
            JsonObject o = brief(u);
            o.addProperty("age", String.valueOf(years(u)));
            o.addProperty("constellation", String.valueOf(u.constellation));
            o.addProperty("sex", u.sex);
            o.add("tab", Server.GSON.toJsonTree(s.tagNames(u.tab)));
            o.addProperty("city", u.city);
            out.add(o);
        }
        return out;
    }

    /**
     * Page numbers below 1 count as 1, and from is clamped to the size. With 45 items, page 3
     * gives items 40 to 44 and page 5 gives from 45, an empty list. The result is a subList view
     * of the input.
     */
    private static <T> List<T> page(List<T> list, int page) {
        int from = Math.min(list.size(), (Math.max(page, 1) - 1) * PAGE);
        return list.subList(from, Math.min(list.size(), from + PAGE));
    }

    // ---- profiles, reports, certification

    private void profiles(Server sv) {
        // The caller's uid decides is_follow and what paid media counts as unlocked; target_uid
        // picks whose profile is built.
        sv.route("/api/profile/home", r -> anchorInfo(s.user(r.need("uid")), s.user(r.need("target_uid"))));
        sv.route("/api/profile/detail", r -> {
            User u = s.user(r.need("uid"));
            JsonObject o = new JsonObject();
            o.addProperty("uid", u.uid);
            o.addProperty("nickname", u.nickname);
            o.addProperty("cover", u.cover);
            o.addProperty("sign", u.sign);
            o.addProperty("sex", u.sex);
            // Here age carries the raw birthday string, unlike the lists, which send years.
            o.addProperty("age", u.birthday);
            o.addProperty("province", u.province);
            o.addProperty("city", u.city);
            o.addProperty("is_check", false);
            o.add("audio", Server.GSON.toJsonTree(u.audio));
            // Sends the full tag objects from seed, not only the names the lists use.
            o.add("tab", tags(u.tab));
            return o;
        });
        sv.route("/api/profile/save", r -> {
            User u = s.user(r.need("uid"));
            // nickname must be present on every save; the other fields keep their stored values
            // when left out.
            u.nickname = r.need("nickname");
            u.cover = r.opt("cover", u.cover);
            u.province = r.opt("province", u.province);
            u.city = r.opt("city", u.city);
            u.birthday = r.opt("age", u.birthday);
            u.sign = r.opt("sign", u.sign);
            String audio = r.opt("audio", "null");
            // The default "null" parses to a null Audio, and Audio is replaced only when the
            // parsed object has a non-empty path, so a save without a recording keeps the old one.
            State.Audio a = Server.GSON.fromJson(audio, State.Audio.class);
            u.audio = a == null || a.path == null || a.path.isEmpty() ? u.audio : a;
            // tab is rewritten on every save from the parameter, with "" when it is absent.
            u.tab = s.tagIds(r.opt("tab", ""));
            return new JsonObject();
        });
        sv.route("/api/anchor/apply", r -> {
            User u = s.user(r.need("uid"));
            // The card number and name must be present but are not stored.
            r.need("cardid");
            r.need("cardname");
            if (!r.need("cellphone").matches("\\d{5,15}")) {
                throw new ApiError(1008, "invalid phone number");
            }
            u.weixin = r.opt("weixin", "");
            u.cover = r.opt("cover", u.cover);
            u.sign = r.opt("sign", u.sign);
            u.tab = s.tagIds(r.opt("tab", ""));
            // The request sets anchorCertifyStatus to 2 straight away; the value moves on only
            // through other code.
            u.anchorCertifyStatus = 2;
            return new JsonObject();
        });
        sv.route("/api/anchor/service", r -> {
            s.user(r.need("uid"));
            // The service id travels as the envelope's message, with an empty data object.
            return Raw.json(Server.envelope(200, s.seed.get("serviceWeixin").getAsString(), new JsonObject()));
        });
        sv.route("/api/share/qrcode", r -> {
            User u = s.user(r.need("uid"));
            JsonObject o = new JsonObject();
            // the picture of the user's QR code, drawn once and served back like an upload
            String qr = "qr_" + u.uid + ".png";
            // The image is made only for the first request; later ones return the same file under
            // the same name.
            if (!s.files.containsKey(qr)) {
                s.storeImage(qr);
            }
            o.addProperty("shareQrCode", r.base + "files/" + qr);
            return o;
        });
        sv.route("/api/report", r -> {
            s.user(r.need("fromuid"));
            s.user(r.need("touid"));
            String reason = r.need("reasonid");
            boolean known = false;
            for (JsonElement e : s.seed.getAsJsonArray("reportReasons")) {
                // The loop does not stop at a match, but |= keeps known true once any id equals
                // the reason.
                known |= e.getAsJsonObject().get("id").getAsString().equals(reason);
            }
            if (!known) {
                throw new ApiError(400, "please choose a reason");
            }
            JsonObject rep = new JsonObject();
            // Every request parameter is copied into the stored report, including fromuid, touid
            // and reasonid.
            for (Map.Entry<String, String> e : r.params.entrySet()) {
                rep.addProperty(e.getKey(), e.getValue());
            }
            s.reports.add(rep);
            return new JsonObject();
        });
    }

    /**
     * Keeps seed tags whose id is in ids. The output follows the seed's order, not the order of
     * ids, and ids with no seed tag are dropped.
     */
    private JsonArray tags(List<Integer> ids) {
        JsonArray out = new JsonArray();
        for (JsonElement t : s.seed.getAsJsonArray("tags")) {
            if (ids.contains(t.getAsJsonObject().get("id").getAsInt())) {
                out.add(t);
            }
        }
        return out;
    }

    /**
     * Builds the profile page of u as seen by me. Media owned by u is split in one pass: items
     * flagged circle go to friend with lock state, others go to photos or videos by type.
     */
    private JsonObject anchorInfo(User me, User u) {
        JsonObject profile = brief(u);
        profile.addProperty("cover", u.cover);
        profile.addProperty("line_status", String.valueOf(u.status));
        profile.addProperty("concern", u.follows.size());
        profile.addProperty("fans", fans(u).size());
        profile.addProperty("greatnum", likesOf(u));
        profile.addProperty("sign", u.sign);
        profile.addProperty("price", u.price);
        profile.addProperty("is_anchor", s.isAnchor(u));
        profile.add("audio", Server.GSON.toJsonTree(u.audio));
        JsonObject base = new JsonObject();
        base.addProperty("age", u.birthday);
        base.addProperty("city", u.city);
        base.addProperty("constellation", String.valueOf(u.constellation));
        base.addProperty("gender", u.sex);
        base.addProperty("vip_level", s.isVip(u) ? u.member_level : 0);
        JsonObject o = new JsonObject();
        o.add("profile", profile);
        o.add("Base", base);
        o.add("Tags", Server.GSON.toJsonTree(s.tagNames(u.tab)));
        o.addProperty("is_follow", me.follows.contains(u.uid));
        o.addProperty("shareQrCode", "");
        o.addProperty("is_disturb", u.is_disturb);
        o.addProperty("is_pull", false);
        o.addProperty("is_buy_experience", false);
        o.addProperty("is_used_experience", true);
        o.addProperty("is_raffle", false);
        JsonArray photos = new JsonArray();
        JsonArray videos = new JsonArray();
        JsonArray friend = new JsonArray();
        for (Media m : s.media.values()) {
            if (!m.uid.equals(u.uid)) {
                continue;
            }
            if (m.circle) {
                JsonObject f = new JsonObject();
                // A video is shown by its cover image, a photo by its own path.
                f.addProperty("path", m.type.equals("video") ? m.cover : m.path);
                // is_buy and is_lock are opposites, both taken from s.canSee for this viewer.
                f.addProperty("is_buy", s.canSee(me, m));
                f.addProperty("type", m.type);
                f.addProperty("res_id", m.id);
                f.addProperty("is_lock", !s.canSee(me, m));
                friend.add(f);
                continue;
            }
            JsonObject item = mediaItem(me, m);
            item.addProperty("anchorId", u.uid);
            item.addProperty("is_cover", 0);
            (m.type.equals("photo") ? photos : videos).add(item);
        }
        o.add("photos", photos);
        o.add("videos", videos);
        o.add("friend", friend);
        // Every item is still sent; these flags only say there are more than 6, so the app can
        // offer a full list.
        o.addProperty("photo_is_more", photos.size() > 6);
        o.addProperty("video_is_more", videos.size() > 6);
        return o;
    }

    /**
     * One photo or video as the lists show it; is_buy is 1 or 0 from s.canSee for the viewer, and
     * time goes out under two names.
     */
    private JsonObject mediaItem(User me, Media m) {
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("uid", m.uid);
        o.addProperty("path", m.path);
        o.addProperty("cover_path", m.cover);
        o.addProperty("time", m.time);
        o.addProperty("videoTime", m.time);
        o.addProperty("is_pay", m.isPay);
        o.addProperty("pay_amount", String.valueOf(m.payAmount));
        o.addProperty("is_buy", s.canSee(me, m) ? 1 : 0);
        o.addProperty("process", "100");
        o.addProperty("init_time", m.initTime);
        return o;
    }

    // ---- follows, fans, ranking

    private void relations(Server sv) {
        // One handler serves both follow routes: fromuid and touid are used when present,
        // otherwise uid and anchorId.
        Server.Handler follow = r -> follow(r.get("fromuid") != null ? r.get("fromuid") : r.need("uid"),
                r.get("touid") != null ? r.get("touid") : r.need("anchorId"), true);
        sv.route("/api/relation/follow", follow);
        sv.route("/api/relation/followanchor", follow);
        // Unfollow takes only fromuid and touid, unlike the follow routes.
        sv.route("/api/relation/unfollow", r -> follow(r.need("fromuid"), r.need("touid"), false));
        sv.route("/api/relation/status", r -> {
            JsonObject o = new JsonObject();
            // Checks touid as sent against the follows list, without looking the user up.
            o.addProperty("is_follow", s.user(r.need("fromuid")).follows.contains(r.need("touid")));
            return o;
        });
        sv.route("/api/relation/list", r -> {
            User me = s.user(r.need("uid"));
            List<User> list = new ArrayList<>();
            // posi "fans" lists the caller's followers; any other value lists the users the caller
            // follows.
            if (r.need("posi").equals("fans")) {
                list = fans(me);
            } else {
                for (String f : me.follows) {
                    list.add(s.user(f));
                }
            }
            JsonArray out = new JsonArray();
            for (User u : list) {
                JsonObject o = brief(u);
                o.addProperty("sign", u.sign);
                o.addProperty("level", s.isVip(u) ? u.member_level : 0);
                o.addProperty("is_follow", me.follows.contains(u.uid));
                out.add(o);
            }
            return out;
        });
        sv.route("/api/relation/rank", r -> {
            User me = s.user(r.need("uid"));
            String to = r.need("auid");
            // week counts gifts from the last 7 days (604800 s), month from the last 30 days, and
            // any other type from time 0, that is all of them.
            long since = r.need("type").equals("week") ? State.now() - 7 * 86400
                    : r.get("type").equals("month") ? State.now() - 30 * 86400 : 0;
            // Insertion order is first-gift order, and the stable sort below keeps it for senders
            // with equal totals.
            Map<String, Double> sums = new LinkedHashMap<>();
            for (GiftRecord g : s.giftRecords) {
                if (g.to.equals(to) && g.time >= since) {
                    // Only gifts to auid are summed per sender, using the price the sender paid.
                    sums.merge(g.from, g.price, Double::sum);
                }
            }
            List<Map.Entry<String, Double>> ranked = new ArrayList<>(sums.entrySet());
            ranked.sort(Map.Entry.<String, Double>comparingByValue().reversed());
            JsonArray out = new JsonArray();
            for (Map.Entry<String, Double> e : ranked) {
                User u = s.user(e.getKey());
                JsonObject o = brief(u);
                o.addProperty("is_follow", me.follows.contains(u.uid));
                // Totals are rounded to whole numbers, so 12.5 becomes 13 and 12.4 becomes 12.
                o.addProperty("numval", (int) Math.round(e.getValue()));
                o.addProperty("level", s.isVip(u) ? u.member_level : 0);
                out.add(o);
            }
            return out;
        });
    }

    /**
     * Adds or removes to in from's follows and returns the new state with to's fan count recounted
     * after the change. Following oneself gives 1011 before anything changes.
     */
    private JsonObject follow(String from, String to, boolean add) {
        User me = s.user(from);
        User other = s.user(to);
        if (me == other) {
            throw new ApiError(1011, "you cannot follow yourself");
        }
        if (add) {
            me.follows.add(other.uid);
        } else {
            me.follows.remove(other.uid);
        }
        JsonObject o = new JsonObject();
        o.addProperty("is_follow", add);
        o.addProperty("fans", fans(other).size());
        return o;
    }

    // ---- photos, videos, uploads, unlocks

    private void media(Server sv) {
        // Stores only the first file. When name is qlavatar it also becomes the avatar of uid, and
        // the URL goes out both as the envelope's message and inside data.
        Server.Handler upload = r -> {
            if (r.files.isEmpty()) {
                throw new ApiError(400, "no file");
            }
            String url = s.storeFile(r.files.get(0));
            if ("qlavatar".equals(r.get("name"))) {
                s.user(r.need("uid")).avatar = url;
            }
            JsonObject data = new JsonObject();
            data.addProperty("url", url);
            return Raw.json(Server.envelope(200, url, data));
        };
        // The same handler answers on both paths.
        sv.route("/api/upload", upload);
        sv.route("/upload", upload);
        sv.route("/files/", r -> {
            // The rest of the path after /files/ is the key into s.files, the same name storeFile
            // and storeImage use.
            Upload u = s.files.get(r.path.substring("/files/".length()));
            if (u == null) {
                return new Raw(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            }
            // Falls back to a generic binary type when the upload had no content type.
            return new Raw(200, u.contentType == null ? "application/octet-stream" : u.contentType, u.bytes);
        });
        sv.route("/api/media/list", r -> {
            User me = s.user(r.need("uid"));
            // targetUid defaults to the caller, so the caller's own media is listed when it is
            // left out.
            String target = r.opt("targetUid", me.uid);
            String type = r.need("type");
            List<Media> list = new ArrayList<>();
            for (Media m : s.media.values()) {
                // Media flagged circle belongs to posts and is left out of the plain photo and
                // video lists.
                if (!m.circle && m.uid.equals(target) && m.type.equals(type)) {
                    list.add(m);
                }
            }
            // Reversed from s.media's iteration order before paging.
            Collections.reverse(list);
            JsonArray out = new JsonArray();
            for (Media m : page(list, r.num("page", 1))) {
                out.add(mediaItem(me, m));
            }
            return out;
        });
        sv.route("/api/media/photo", r -> {
            User me = s.user(r.need("uid"));
            if (r.files.isEmpty()) {
                throw new ApiError(400, "no file");
            }
            // price(r) rejects a paid price outside the seed range before anything is stored.
            return mediaItem(me, s.addMedia(me.uid, "photo", s.storeFile(r.files.get(0)), "", 0, price(r), false));
        });
        sv.route("/api/media/video", r -> {
            User me = s.user(r.need("uid"));
            if (r.files.isEmpty()) {
                throw new ApiError(400, "no file");
            }
            // With two or more files the first is the cover and the last is the video; with one
            // file there is no cover. Given 3 files, file 0 is the cover, file 2 the video, and
            // file 1 is not stored.
            String cover = r.files.size() > 1 ? s.storeFile(r.files.get(0)) : "";
            String video = s.storeFile(r.files.get(r.files.size() - 1));
            return mediaItem(me, s.addMedia(me.uid, "video", video, cover, r.num("time", 0), price(r), false));
        });
        sv.route("/api/media/delete", r -> {
            User me = s.user(r.need("uid"));
            int n = 0;
            // ids is comma separated; unknown ids and media owned by others are skipped, and 404
            // comes only when none was removed.
            for (String id : r.need("ids").split(",")) {
                Media m = s.media.get(id.trim());
                if (m != null && m.uid.equals(me.uid)) {
                    s.media.remove(m.id);
                    n++;
                }
            }
            if (n == 0) {
                throw new ApiError(404, "nothing to delete");
            }
            return new JsonObject();
        });
        sv.route("/api/media/unlock", r -> {
            User me = s.user(r.need("uid"));
            Media m = s.media.get(r.need("resourceId"));
            if (m == null) {
                throw new ApiError(404, "the resource no longer exists");
            }
            // Media the viewer can already see is not charged again.
            if (!s.canSee(me, m)) {
                // A VIP with free unlocks left spends one; anyone else pays payAmount through
                // s.charge, and the owner's gain grows by the same amount.
                if (s.isVip(me) && me.free > 0) {
                    me.free--;
                } else {
                    s.charge(me, m.payAmount);
                    s.user(m.uid).gain += m.payAmount;
                }
                // Recorded whether the unlock was free or paid.
                me.bought.add(m.id);
            }
            JsonObject o = new JsonObject();
            // Non-VIPs always see free as 0, even if an old count is stored.
            o.addProperty("free", s.isVip(me) ? me.free : 0);
            return o;
        });
    }

    /** The price of a paid upload, inside the configured range. */
    private int price(Req r) {
        // Anything other than isPay "1" means free. A missing payAmount counts as 0 and so fails
        // the range unless the seed minimum is 0 or below; with min 10 and max 100, 5 and 101 are
        // refused and 10 is accepted.
        if (!"1".equals(r.get("isPay"))) {
            return 0;
        }
        int p = r.num("payAmount", 0);
        JsonObject range = s.seed.getAsJsonObject("buyres");
        if (p < range.get("min").getAsInt() || p > range.get("max").getAsInt()) {
            throw new ApiError(1012, "price must be between " + range.get("min").getAsInt() + " and " + range.get("max").getAsInt());
        }
        return p;
    }

    // ---- private chat and gifts

    private void chatAndGifts(Server sv) {
        sv.route("/api/chat/record", r -> {
            JsonObject o = new JsonObject();
            // Answers only with whether fromuid follows touid.
            o.addProperty("is_follow", s.user(r.need("fromuid")).follows.contains(r.need("touid")));
            return o;
        });
        sv.route("/api/chat/price", r -> coinModel(s.user(r.need("uid"))));
        sv.route("/api/chat/charge", r -> {
            User from = s.user(r.need("fromUid"));
            User to = s.user(r.need("toUid"));
            // Anchors and VIPs send messages free; anyone else is charged messagePrice per call,
            // and the recipient's gain grows by the same amount.
            if (!s.isAnchor(from) && !s.isVip(from)) {
                double price = s.seed.get("messagePrice").getAsDouble();
                s.charge(from, price);
                to.gain += price;
            }
            return coinModel(from);
        });
        sv.route("/api/gift/list", r -> {
            User me = s.user(r.need("uid"));
            JsonObject data = new JsonObject();
            // The balance goes out as a string under capital, next to the gift list and multiLick
            // from seed.
            data.addProperty("capital", String.valueOf(me.coin));
            data.add("grabs", s.seed.get("gifts"));
            data.add("multiLick", s.seed.get("multiLick"));
            return data;
        });
        sv.route("/api/coin/balance", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("coin_ramin", s.user(r.need("uid")).coin);
            return o;
        });
        sv.route("/api/gift/send", r -> {
            User from = s.user(r.need("uid"));
            User to = s.user(r.need("auid"));
            // The gift is looked up in seed by grabid.
            JsonObject gift = s.gift(r.need("grabid"));
            double price = gift.get("grab_price").getAsDouble();
            s.charge(from, price);
            // The sender pays grab_price while the receiver gains getcoin, so the two can differ.
            to.gain += gift.get("getcoin").getAsDouble();
            GiftRecord g = new GiftRecord();
            g.from = from.uid;
            g.to = to.uid;
            g.giftId = gift.get("id").getAsString();
            // The record keeps the price the sender paid, which is what /api/relation/rank sums.
            g.price = price;
            g.time = State.now();
            s.giftRecords.add(g);
            // The gift's getcoin is also added to any live call from this sender to this receiver,
            // so it shows as live_gain when that call ends.
            for (Call c : s.calls.values()) {
                if ("live".equals(c.status) && c.anchor.equals(to.uid) && c.viewer.equals(from.uid)) {
                    c.giftGain += gift.get("getcoin").getAsDouble();
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", g.giftId);
            o.addProperty("grab", g.giftId);
            o.addProperty("name", gift.get("grab_name").getAsString());
            o.addProperty("img", gift.get("img").getAsString());
            o.addProperty("svga", gift.get("svga").getAsString());
            o.addProperty("price", gift.get("grab_price").getAsString());
            o.addProperty("remainCoins", String.valueOf(from.coin));
            return o;
        });
    }

    private JsonObject coinModel(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("coin", u.coin);
        // Sent as an int from the same seed value that /api/chat/charge uses as a double.
        o.addProperty("price", s.seed.get("messagePrice").getAsInt());
        return o;
    }

    // ---- one-to-one paid calls

    private void calls(Server sv) {
        // Checks in order: do-not-disturb, unless isFromLiver is "1"; then whether either side is
        // in a live call; then whether the viewer holds at least one minute's price. The first
        // failure decides the error.
        sv.route("/api/call/check", r -> {
            User viewer = s.user(r.need("uid"));
            User anchor = s.user(r.need("auid"));
            if (!"1".equals(r.get("isFromLiver")) && "1".equals(anchor.is_disturb)) {
                throw new ApiError(1201, "the anchor does not want to be disturbed");
            }
            if (busy(anchor) || busy(viewer)) {
                throw new ApiError(1202, "busy in another call");
            }
            if (viewer.coin < anchor.price) {
                throw new ApiError(401, "not enough coins, please recharge");
            }
            JsonObject o = new JsonObject();
            o.addProperty("isCanUseExp", false);
            return o;
        });
        // Returns the anchor's card; no call is recorded until /api/call/status.
        sv.route("/api/call/start", r -> {
            s.user(r.need("uid"));
            return girl(s.user(r.need("auid")));
        });
        // Records one Call per request under a new flag. Code "2" means connected: the call goes
        // live and both users turn busy. Any other code ends it at once with end equal to start,
        // so history shows it as missed.
        sv.route("/api/call/status", r -> {
            User viewer = s.user(r.need("uid"));
            User anchor = s.user(r.need("auid"));
            Call c = new Call();
            c.flag = s.newId();
            c.viewer = viewer.uid;
            c.anchor = anchor.uid;
            c.pubId = r.opt("pub_id", "");
            c.start = State.now();
            c.status = r.need("code");
            JsonObject o = new JsonObject();
            if (c.status.equals("2")) {
                // The coin check throws before s.calls.put, so a connect refused for coins leaves
                // no record.
                if (viewer.coin < anchor.price) {
                    throw new ApiError(401, "not enough coins, please recharge");
                }
                c.status = "live";
                viewer.status = 2;
                anchor.status = 2;
                // Only a connected call returns its flag, which the minute, end and rate routes
                // need.
                o.addProperty("flag", c.flag);
            } else {
                c.end = c.start;
            }
            s.calls.put(c.flag, c);
            return o;
        });
        sv.route("/api/call/room", r -> {
            String uid = r.need("uid");
            // Returns the first live call that involves the uid on either side, in s.calls order.
            for (Call c : s.calls.values()) {
                if ("live".equals(c.status) && (c.anchor.equals(uid) || c.viewer.equals(uid))) {
                    JsonObject o = new JsonObject();
                    // the room's chat group is named as its RTC channel: the anchor's uid
                    o.addProperty("avRoomId", c.anchor);
                    return o;
                }
            }
            // 1203 also covers calls that were ended or never connected.
            throw new ApiError(1203, "no call in progress");
        });
        sv.route("/api/call/minute", r -> {
            // liveCall checks that flag, uid and auid all match a call that is still live before
            // any coins move.
            Call c = liveCall(r);
            User viewer = s.user(c.viewer);
            User anchor = s.user(c.anchor);
            // Each call to this route bills one minute: the viewer pays the anchor's price, the
            // anchor's gain grows by it, and the call's paid total and minute count go up.
            s.charge(viewer, anchor.price);
            anchor.gain += anchor.price;
            c.paid += anchor.price;
            c.minutes++;
            JsonObject o = new JsonObject();
            o.addProperty("coin_remain", String.valueOf(viewer.coin));
            o.addProperty("howPay", String.valueOf(anchor.price));
            return o;
        });
        sv.route("/api/call/end", r -> {
            Call c = s.calls.get(r.need("flag"));
            if (c == null) {
                throw new ApiError(1204, "the call does not exist");
            }
            // Only a live call changes here; ending it again returns the same summary, because end
            // is already set.
            if ("live".equals(c.status)) {
                c.status = "end";
                c.end = State.now();
                s.user(c.viewer).status = 1;
                s.user(c.anchor).status = 1;
            }
            long span = c.end - c.start;
            JsonObject o = new JsonObject();
            // Minutes and seconds, with minutes not wrapping into hours: 125 s gives "02:05" and
            // 3725 s gives "62:05".
            o.addProperty("time_span", String.format("%02d:%02d", span / 60, span % 60));
            o.addProperty("chatting_gain", String.valueOf(c.paid));
            o.addProperty("live_gain", String.valueOf(c.giftGain));
            o.addProperty("total_gain", String.valueOf(c.paid + c.giftGain));
            return o;
        });
        sv.route("/api/call/commenttags", r -> s.seed.get("commentTags"));
        sv.route("/api/call/rate", r -> {
            Call c = s.calls.get(r.need("flag"));
            // Only the viewer of the call may rate it.
            if (c == null || !c.viewer.equals(r.need("uid"))) {
                throw new ApiError(1204, "the call does not exist");
            }
            // A missing or non-numeric level counts as 0 and is refused with the rest outside 1 to
            // 5.
            int level = r.num("level_id", 0);
            if (level < 1 || level > 5) {
                throw new ApiError(400, "please choose a rating");
            }
            c.levelId = String.valueOf(level);
            c.levelTags = r.opt("level_tags", "");
            c.contents = r.opt("contents", "");
            return new JsonObject();
        });
        sv.route("/api/call/history", r -> {
            String me = r.need("uid");
            s.user(me);
            JsonArray data = new JsonArray();
            List<Call> list = new ArrayList<>(s.calls.values());
            // Reversed from s.calls' iteration order.
            Collections.reverse(list);
            for (Call c : list) {
                if (!c.viewer.equals(me) && !c.anchor.equals(me)) {
                    continue;
                }
                // The peer is whichever side of the call the caller is not.
                User peer = s.user(c.viewer.equals(me) ? c.anchor : c.viewer);
                boolean talked = c.status.equals("live") || c.status.equals("end");
                // A call still live is measured up to now; an ended one to its end.
                long span = (c.end == 0 ? State.now() : c.end) - c.start;
                JsonObject o = new JsonObject();
                o.addProperty("uid", peer.uid);
                o.addProperty("avatar", peer.avatar);
                o.addProperty("nickname", peer.nickname);
                o.addProperty("init_time", String.valueOf(c.start));
                // Calls that never connected show as "missed" with status "2".
                o.addProperty("content", talked ? String.format("%02d:%02d", span / 60, span % 60) : "missed");
                o.addProperty("status", talked ? "1" : "2");
                data.add(o);
            }
            return data;
        });
    }

    /**
     * Returns the call only when it exists, is live, and its viewer and anchor match uid and auid;
     * otherwise 1204.
     */
    private Call liveCall(Req r) {
        Call c = s.calls.get(r.need("flag"));
        if (c == null || !"live".equals(c.status) || !c.viewer.equals(r.need("uid")) || !c.anchor.equals(r.need("auid"))) {
            throw new ApiError(1204, "the call has ended");
        }
        return c;
    }

    // ---- call topics

    private void topics(Server sv) {
        sv.route("/api/topic/list", r -> topicsOf(r.need("user_type")));
        // Sends the seed's rules object stored under the user_type key.
        sv.route("/api/topic/rules", r -> s.seed.getAsJsonObject("topicRules").get(r.need("user_type")));
        sv.route("/api/topic/freecount", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("leftNums", s.user(r.need("uid")).topicFree);
            return o;
        });
        sv.route("/api/topic/request", r -> {
            JsonArray list = topicsOf(r.need("user_type"));
            if (list.size() == 0) {
                throw new ApiError(404, "no topics");
            }
            User viewer = s.user(r.need("uid"));
            // Picks one topic of the type at random; deepCopy keeps leftNums from being written
            // into the seed.
            JsonObject topic = list.get(s.random.nextInt(list.size())).getAsJsonObject().deepCopy();
            // Only user_type "1" pays. With is_pay "1" the topic price is charged even if free
            // topics remain; otherwise a free topic is used, and with none left the request fails
            // with 1301.
            if (r.get("user_type").equals("1")) {
                if ("1".equals(r.get("is_pay"))) {
                    s.charge(viewer, topic.get("price").getAsDouble());
                } else if (viewer.topicFree > 0) {
                    viewer.topicFree--;
                } else {
                    throw new ApiError(1301, "no free topics left today");
                }
            }
            // leftNums is the count after this request, so a user with 1 free topic left gets 0
            // back.
            topic.addProperty("leftNums", viewer.topicFree);
            return topic;
        });
    }

    /**
     * Keeps the seed topics whose type equals userType, in seed order.
     */
    private JsonArray topicsOf(String userType) {
        JsonArray out = new JsonArray();
        for (JsonElement t : s.seed.getAsJsonArray("topics")) {
            if (t.getAsJsonObject().get("type").getAsString().equals(userType)) {
                out.add(t);
            }
        }
        return out;
    }

    // ---- date orders

    private void orders(Server sv) {
        sv.route("/api/order/tags", r -> s.seed.get("tags"));
        sv.route("/api/order/create", r -> {
            User me = s.user(r.need("uid"));
            // Only users who are not anchors publish, one running order at a time; running means
            // the latest order has not reached its end time.
            if (s.isAnchor(me)) {
                throw new ApiError(1401, "anchors cannot publish orders");
            }
            if (running(me) != null) {
                throw new ApiError(1402, "you already have an order running");
            }
            Order o = new Order();
            o.id = s.newId();
            o.uid = me.uid;
            o.tags = r.need("tags");
            o.initTime = State.now();
            // orderSeconds from seed sets how long anchors can take the order.
            o.endTime = o.initTime + s.seed.get("orderSeconds").getAsLong();
            s.orders.put(o.id, o);
            // Notifies the anchors who are online and not in do-not-disturb at this moment;
            // anchors who come online later are not in notified.
            for (User u : s.users.values()) {
                if (s.isAnchor(u) && u.status == 1 && !"1".equals(u.is_disturb)) {
                    o.notified.add(u.uid);
                }
            }
            JsonObject value = new JsonObject();
            value.add("uids", Server.GSON.toJsonTree(o.notified));
            // The 4002 message carries the same uid list it is sent to.
            s.systemMessage("{\"userAction\":4002,\"value\":" + value + "}", o.notified);
            JsonObject data = new JsonObject();
            data.addProperty("pubId", o.id);
            return data;
        });
        sv.route("/api/order/entry", r -> {
            User me = s.user(r.need("uid"));
            Order mine = running(me);
            JsonObject o = new JsonObject();
            o.addProperty("pubId", mine == null ? "" : mine.id);
            o.addProperty("isRuningPubOrder", mine != null);
            // Counts orders the caller could still take; for users who are not anchors this is
            // always 0.
            o.addProperty("pubOrderNums", grabbable(me).size());
            int free = 0;
            // Counts anchors by the same rule that picks who is notified of a new order.
            for (User u : s.users.values()) {
                free += s.isAnchor(u) && u.status == 1 && !"1".equals(u.is_disturb) ? 1 : 0;
            }
            o.addProperty("freeAnchorNum", free);
            return o;
        });
        sv.route("/api/order/responses", r -> {
            User me = s.user(r.need("uid"));
            // Uses the caller's latest order even after it has ended, so responses stay visible.
            Order o = latest(me);
            JsonObject data = new JsonObject();
            JsonArray list = new JsonArray();
            if (o != null) {
                data.addProperty("end_time", String.valueOf(o.endTime));
                for (String a : page(o.grabbedBy, r.num("page", 1))) {
                    User u = s.user(a);
                    JsonObject item = brief(u);
                    item.addProperty("auid", u.uid);
                    item.addProperty("how_pay", String.valueOf(u.price));
                    item.addProperty("init_time", String.valueOf(o.initTime));
                    item.addProperty("end_time", String.valueOf(o.endTime));
                    item.addProperty("pub_id", o.id);
                    item.addProperty("status", String.valueOf(u.status));
                    item.addProperty("city", u.city);
                    item.addProperty("age", years(u));
                    item.add("audio", Server.GSON.toJsonTree(u.audio == null ? new State.Audio() : u.audio));
                    item.add("tab", Server.GSON.toJsonTree(s.tagNames(u.tab)));
                    list.add(item);
                }
            }
            data.add("list", list);
            return data;
        });
        sv.route("/api/order/candate", r -> {
            User me = s.user(r.need("uid"));
            User anchor = s.user(r.need("auid"));
            Order o = running(me);
            JsonObject data = new JsonObject();
            // True only while the caller's order is running, the anchor took it, and the anchor is
            // online and not busy.
            data.addProperty("isCan", o != null && o.grabbedBy.contains(anchor.uid) && anchor.status == 1);
            return data;
        });
        sv.route("/api/order/grablist", r -> {
            // The anchor is identified by auid here, not uid.
            User me = s.user(r.need("auid"));
            JsonArray list = new JsonArray();
            // Lists unexpired orders, newest first, including ones this anchor already took.
            for (Order o : page(grabbableOrTaken(me), r.num("page", 1))) {
                User u = s.user(o.uid);
                JsonObject item = brief(u);
                item.addProperty("id", o.id);
                // status is true when this anchor has taken the order.
                item.addProperty("status", o.grabbedBy.contains(me.uid));
                // initTime is in seconds, hence the factor 1000; the hour and minute follow the
                // server's default time zone.
                item.addProperty("pub_time", new SimpleDateFormat("HH:mm").format(new Date(o.initTime * 1000)));
                item.addProperty("pub_unix_time", String.valueOf(o.initTime));
                // The order's tags string is turned into ids and then into names.
                item.add("exp_tag", Server.GSON.toJsonTree(s.tagNames(s.tagIds(o.tags))));
                list.add(item);
            }
            JsonObject time = new JsonObject();
            time.addProperty("current_time", State.now());
            JsonObject data = new JsonObject();
            data.add("list", list);
            data.add("time", time);
            return data;
        });
        // Checks in order: the caller is an anchor, the order exists and has not ended, and the
        // anchor has not taken it yet. Then the order's owner alone gets a 4003 message with the
        // anchor's name, avatar and tags.
        sv.route("/api/order/grab", r -> {
            User me = s.user(r.need("auid"));
            Order o = s.orders.get(r.need("pubId"));
            if (!s.isAnchor(me)) {
                throw new ApiError(1401, "only anchors can take orders");
            }
            if (o == null || o.endTime < State.now()) {
                throw new ApiError(1403, "the order has ended");
            }
            if (o.grabbedBy.contains(me.uid)) {
                throw new ApiError(1404, "you already took this order");
            }
            o.grabbedBy.add(me.uid);
            JsonObject value = new JsonObject();
            value.addProperty("uids", o.uid);
            value.addProperty("nickname", me.nickname);
            value.addProperty("avatar", me.avatar);
            value.add("tags", Server.GSON.toJsonTree(s.tagNames(me.tab)));
            s.systemMessage("{\"userAction\":4003,\"value\":" + value + "}", State.setOf(o.uid));
            return new JsonObject();
        });
        sv.route("/api/order/messages", r -> {
            User me = s.user(r.need("uid"));
            JsonObject data = new JsonObject();
            JsonArray list = new JsonArray();
            // type "user" lists the anchors who took the caller's latest order; any other type
            // lists every order, ended or not, that the caller took as anchor.
            if (r.need("type").equals("user")) {
                Order o = latest(me);
                if (o != null) {
                    JsonObject cur = new JsonObject();
                    cur.addProperty("init_time", o.initTime);
                    cur.addProperty("total_customers", String.valueOf(o.grabbedBy.size()));
                    data.add("currnt_order", cur);
                    for (String a : o.grabbedBy) {
                        list.add(orderMsg(s.user(a), o, me.uid, a));
                    }
                }
            } else {
                for (Order o : s.orders.values()) {
                    if (o.grabbedBy.contains(me.uid)) {
                        list.add(orderMsg(s.user(o.uid), o, o.uid, me.uid));
                    }
                }
            }
            data.add("list", list);
            return data;
        });
    }

    /**
     * One row of the order messages: gain sums paid over calls tagged with this order's id between
     * viewer and anchor, and status is "1" when any of them connected.
     */
    private JsonObject orderMsg(User shown, Order o, String viewer, String anchor) {
        double gain = 0;
        boolean talked = false;
        for (Call c : s.calls.values()) {
            if (o.id.equals(c.pubId) && c.viewer.equals(viewer) && c.anchor.equals(anchor)) {
                gain += c.paid;
                talked |= c.status.equals("live") || c.status.equals("end");
            }
        }
        JsonObject item = new JsonObject();
        item.addProperty("avatar", shown.avatar);
        item.addProperty("nickname", shown.nickname);
        item.addProperty("status", talked ? "1" : "0");
        item.addProperty("pub_time", o.initTime);
        item.addProperty("chatting_gain", String.valueOf(gain));
        return item;
    }

    private Order running(User me) {
        Order o = latest(me);
        return o != null && o.endTime >= State.now() ? o : null;
    }

    /**
     * Returns the last order owned by me in s.orders iteration, or null when there is none.
     */
    private Order latest(User me) {
        Order found = null;
        for (Order o : s.orders.values()) {
            found = o.uid.equals(me.uid) ? o : found;
        }
        return found;
    }

    private List<Order> grabbable(User anchor) {
        List<Order> list = new ArrayList<>();
        for (Order o : grabbableOrTaken(anchor)) {
            if (!o.grabbedBy.contains(anchor.uid)) {
                list.add(o);
            }
        }
        return list;
    }

    /**
     * Empty for users who are not anchors; otherwise every unexpired order of any user, reversed
     * from s.orders order.
     */
    private List<Order> grabbableOrTaken(User anchor) {
        List<Order> list = new ArrayList<>();
        if (s.isAnchor(anchor)) {
            for (Order o : s.orders.values()) {
                if (o.endTime >= State.now()) {
                    list.add(o);
                }
            }
        }
        Collections.reverse(list);
        return list;
    }

    // ---- coins, Google purchases, VIP

    private void wallet(Server sv) {
        sv.route("/api/coin/prices", r -> s.seed.get("coinPrices"));
        sv.route("/api/vip/prices", r -> s.seed.get("vipPrices"));
        sv.route("/api/google/purchase", r -> {
            User me = s.user(r.need("uid"));
            String sku = r.need("google_id");
            JsonObject item = null;
            // The last coin item whose google_id matches wins; null means the sku is not a coin
            // pack.
            for (JsonElement e : s.seed.getAsJsonObject("coinPrices").getAsJsonArray("list")) {
                item = e.getAsJsonObject().get("google_id").getAsString().equals(sku) ? e.getAsJsonObject() : item;
            }
            if (item == null) { // the app verifies its VIP purchases here as well
                // A sku that is not a coin pack is handled as a VIP subscription with the same
                // request; the lookup runs per request, after both routes exist.
                return sv.routes.get("/api/google/subscription").handle(r);
            }
            // The receipt goes to s.usePurchase before anything is credited, so if it throws no
            // coins are added.
            s.usePurchase(r.need("receipt"), sku);
            me.coin += item.get("coin").getAsDouble();
            // Counts the purchase for the first-charge check and sends the 4008 message.
            paid(me, r.get("receipt"), sku, item.get("usd").getAsDouble());
            return wallet(me);
        });
        sv.route("/api/google/subscription", r -> {
            User me = s.user(r.need("uid"));
            String sku = r.need("google_id");
            JsonObject vip = s.seed.getAsJsonObject("vipPrices");
            // The gold sku gives level 1, platinum gives 2, and any other sku is 0 and refused
            // with 404.
            int level = vip.getAsJsonObject("gold").get("google_id").getAsString().equals(sku) ? 1
                    : vip.getAsJsonObject("platinum").get("google_id").getAsString().equals(sku) ? 2 : 0;
            if (level == 0) {
                throw new ApiError(404, "unknown product");
            }
            s.usePurchase(r.need("receipt"), sku);
            JsonObject plan = vip.getAsJsonObject(level == 1 ? "gold" : "platinum");
            // The level never drops while VIP is active: a platinum member buying gold stays at 2.
            // A lapsed member starts from 0.
            me.member_level = Math.max(s.isVip(me) ? me.member_level : 0, level);
            // Adds 30 days to the later of the current expiry and now: an expiry 10 days away
            // becomes 40 days away, and an expired one becomes 30 days from now.
            me.vipExpire = Math.max(me.vipExpire, State.now()) + 30 * 86400;
            // Free unlocks and free topics from the plan add to what the user already has.
            me.free += plan.get("freeUnlocks").getAsInt();
            me.topicFree += plan.get("freeTopics").getAsInt();
            JsonObject body = new JsonObject();
            body.addProperty("uid", me.uid);
            JsonObject msg = new JsonObject();
            msg.addProperty("type", "normal_qlBuyMember");
            msg.addProperty("msgBody", body.toString());
            // The message is a JSON object whose msgBody is itself a JSON string; the whole is
            // Base64 of its UTF-8 bytes, sent to the buyer only.
            s.systemMessage(java.util.Base64.getEncoder().encodeToString(msg.toString().getBytes(StandardCharsets.UTF_8)), State.setOf(me.uid));
            paid(me, r.get("receipt"), sku, plan.get("usd").getAsDouble());
            JsonObject o = wallet(me);
            o.add("level", vipState(me).get("level"));
            o.add("expire_time", vipState(me).get("expire_time"));
            return o;
        });
        sv.route("/api/vip/state", r -> vipState(s.user(r.need("uid"))));
        // One claim per uid per server-local calendar day, remembered only in rewarded.
        sv.route("/api/vip/reward", r -> {
            User me = s.user(r.need("uid"));
            if (!s.isVip(me)) {
                throw new ApiError(1501, "for VIP members only");
            }
            // yyyyMMdd of the current day, compared with the stored string of the last claim.
            String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
            if (today.equals(rewarded.get(me.uid))) {
                throw new ApiError(1502, "already claimed today");
            }
            rewarded.put(me.uid, today);
            me.coin += s.seed.get("vipReward").getAsDouble();
            return wallet(me);
        });
        sv.route("/api/wallet", r -> wallet(s.user(r.need("uid"))));
        sv.route("/api/wallet/exchange", r -> {
            User me = s.user(r.need("uid"));
            double amount;
            try {
                // A non-numeric amount and an amount of 0 or below both give 400 before anything
                // is charged.
                amount = Double.parseDouble(r.need("coins"));
            } catch (NumberFormatException e) {
                throw new ApiError(400, "please enter an amount");
            }
            if (amount <= 0) {
                throw new ApiError(400, "please enter an amount");
            }
            s.charge(me, amount);
            // Coins become shell at one to one, after s.charge has taken them.
            me.diamond += amount;
            JsonObject o = wallet(me);
            o.addProperty("leftCoins", me.coin);
            return o;
        });
    }

    /**
     * uid to the yyyyMMdd day of that user's last VIP reward claim.
     */
    private final Map<String, String> rewarded = new HashMap<>();

    /**
     * Records a completed purchase: counts it in purchases and sends the buyer a 4008 message with
     * the receipt id, sku and price in dollars.
     */
    private void paid(User me, String orderId, String item, double amount) {
        purchases.merge(me.uid, 1, Integer::sum);
        JsonObject value = new JsonObject();
        value.addProperty("orderId", orderId);
        value.addProperty("uid", me.uid);
        value.addProperty("item", item);
        value.addProperty("amount", amount);
        s.systemMessage("{\"userAction\":4008,\"value\":" + value + "}", State.setOf(me.uid));
    }

    /**
     * The balance view: shell is the exchanged amount, cash is earned gain, and the remaining
     * fields are fixed at "0".
     */
    private JsonObject wallet(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("coin", u.coin);
        o.addProperty("shell", String.valueOf(u.diamond));
        o.addProperty("silver", "0");
        o.addProperty("cash", String.valueOf(u.gain));
        o.addProperty("cashout", "0");
        o.addProperty("cashOuted", "0");
        return o;
    }

    /**
     * Level and expiry date as yyyy-MM-dd from vipExpire in seconds; a user who is not VIP gets
     * "0" and "".
     */
    private JsonObject vipState(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("level", String.valueOf(s.isVip(u) ? u.member_level : 0));
        o.addProperty("expire_time", s.isVip(u) ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(u.vipExpire * 1000)) : "");
        return o;
    }

    // ---- circle posts

    private void circle(Server sv) {
        sv.route("/api/circle/publish", r -> {
            User me = s.user(r.need("uid"));
            String type = r.need("type");
            if (r.files.isEmpty()) {
                throw new ApiError(400, "no file");
            }
            // Types 3 and 4 are paid and need a payAmount above 0; other types are free. Unlike
            // price(), no seed range applies here.
            int pay = type.equals("3") || type.equals("4") ? r.num("payAmount", 0) : 0;
            if ((type.equals("3") || type.equals("4")) && pay <= 0) {
                throw new ApiError(1012, "please set a price");
            }
            Post p = new Post();
            p.id = s.newId();
            p.uid = me.uid;
            p.content = r.opt("content", "");
            p.type = type;
            p.initTime = State.now();
            // Types 2 and 4 hold one video; any other type stores every file as a photo.
            if (type.equals("2") || type.equals("4")) {
                // Same cover and video split as /api/media/video: the first file is the cover only
                // when there are two or more.
                String cover = r.files.size() > 1 ? s.storeFile(r.files.get(0)) : "";
                // Post media is flagged circle, so it stays out of the media lists and appears
                // under friend on profiles.
                Media m = s.addMedia(me.uid, "video", s.storeFile(r.files.get(r.files.size() - 1)), cover, r.num("time", 0), pay, true);
                m.widthHeight = r.opt("widthHeight", "");
                p.mediaIds.add(m.id);
            } else {
                for (Upload u : r.files) {
                    Media m = s.addMedia(me.uid, "photo", s.storeFile(u), "", 0, pay, true);
                    // Every photo of the post gets the same widthHeight value.
                    m.widthHeight = r.opt("widthHeight", "");
                    p.mediaIds.add(m.id);
                }
            }
            s.posts.put(p.id, p);
            return post(me, p);
        });
        sv.route("/api/circle/list", r -> {
            User me = s.user(r.need("uid"));
            // A missing or empty targetUid lists posts from everyone not on the caller's
            // blacklist.
            String target = r.get("targetUid");
            // lastId is a cursor on numeric post ids; the default Long.MAX_VALUE starts from the
            // top.
            long lastId = Long.parseLong(r.opt("lastId", String.valueOf(Long.MAX_VALUE)));
            List<Post> list = new ArrayList<>(s.posts.values());
            Collections.reverse(list);
            JsonArray data = new JsonArray();
            String last = "";
            for (Post p : list) {
                // Takes at most 10 posts with an id below lastId, in reversed s.posts order. With
                // lastId 500, the first 10 posts met with ids below 500 are returned, and the loop
                // runs on without adding more.
                if (data.size() < 10 && Long.parseLong(p.id) < lastId && (target == null || target.isEmpty() || p.uid.equals(target))
                        && !me.blacklist.contains(p.uid)) {
                    data.add(post(me, p));
                    last = p.id;
                }
            }
            JsonObject o = new JsonObject();
            o.add("data", data);
            // The id of the last post returned, which the next request sends back as lastId; ""
            // when nothing matched.
            o.addProperty("lastId", last);
            return o;
        });
        sv.route("/api/circle/like", r -> {
            User me = s.user(r.need("uid"));
            Post p = post(r.need("timeLineid"));
            // When add reports false the like counts as a repeat and is refused with 1601.
            if (!p.likes.add(me.uid)) {
                throw new ApiError(1601, "you already liked this");
            }
            JsonObject o = new JsonObject();
            o.addProperty("pull_nums", p.likes.size());
            return o;
        });
        sv.route("/api/circle/delete", r -> {
            Post p = post(r.need("timeLineid"));
            // Only the author may delete a post; removing it also removes its media from s.media.
            if (!p.uid.equals(r.need("uid"))) {
                throw new ApiError(1602, "you can only delete your own posts");
            }
            s.posts.remove(p.id);
            for (String id : p.mediaIds) {
                s.media.remove(id);
            }
            return new JsonObject();
        });
    }

    private Post post(String id) {
        Post p = s.posts.get(id);
        if (p == null) {
            throw new ApiError(404, "the post was deleted");
        }
        return p;
    }

    /**
     * One post as the viewer sees it. is_buy is true only when s.canSee holds for every media
     * item, so a post with no media counts as bought, and is_lock is its opposite.
     */
    private JsonObject post(User me, Post p) {
        User u = s.user(p.uid);
        JsonObject o = brief(u);
        o.addProperty("id", p.id);
        o.addProperty("content", p.content);
        o.addProperty("init_time", String.valueOf(p.initTime));
        o.addProperty("type", p.type);
        o.addProperty("res_ids", String.join(",", p.mediaIds));
        o.addProperty("is_pull", p.likes.contains(me.uid));
        o.addProperty("pull_nums", String.valueOf(p.likes.size()));
        o.addProperty("is_follow", me.follows.contains(u.uid));
        boolean bought = true;
        JsonArray res = new JsonArray();
        for (String id : p.mediaIds) {
            Media m = s.media.get(id);
            bought &= s.canSee(me, m);
            JsonObject ro = new JsonObject();
            ro.addProperty("id", m.id);
            ro.addProperty("path", m.path);
            ro.addProperty("width_height", m.widthHeight);
            ro.addProperty("is_pay", m.isPay);
            ro.addProperty("pay_amount", m.payAmount);
            res.add(ro);
        }
        o.addProperty("is_buy", bought);
        o.addProperty("is_lock", !bought);
        o.add("res_contents", res);
        return o;
    }

    // ---- web pages the app opens

    private void pages(Server sv) {
        sv.route("/web/", r -> {
            // The page name is whatever follows /web/ in the path and becomes the heading.
            String page = r.path.substring("/web/".length());
            StringBuilder html = new StringBuilder("<html><body><h1>").append(page).append("</h1>");
            // A missing or unknown uid leaves out the balance line instead of failing.
            User u = r.get("uid") == null ? null : s.users.get(r.get("uid"));
            if (u != null) {
                html.append("<p>").append(u.nickname).append(": ").append(u.coin).append(" coins</p>");
            }
            // recharge and firstcharge list the coin packs, vip lists the two plan prices, contact
            // shows the service id, and any other name shows the heading only.
            if (page.equals("recharge") || page.equals("firstcharge")) {
                for (JsonElement e : s.seed.getAsJsonObject("coinPrices").getAsJsonArray("list")) {
                    JsonObject o = e.getAsJsonObject();
                    html.append("<p>").append(o.get("coin").getAsString()).append(" coins: $").append(o.get("usd").getAsString()).append("</p>");
                }
            } else if (page.equals("vip")) {
                for (String level : new String[]{"gold", "platinum"}) {
                    html.append("<p>").append(level).append(": $")
                            .append(s.seed.getAsJsonObject("vipPrices").getAsJsonObject(level).get("usd").getAsString()).append("</p>");
                }
            } else if (page.equals("contact")) {
                html.append("<p>").append(s.seed.get("serviceWeixin").getAsString()).append("</p>");
            }
            html.append("</body></html>");
            return new Raw(200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
        });
    }
}
