// Stands in for the backend's database: the in-memory state of the stub server, seeded from seed.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import stubserver.Server.ApiError;
import stubserver.Server.Upload;

class State {

    static final int USER = 1;
    static final int ANCHOR = 2;

    static class Audio {
        String path;
        int time;
    }

    static class User {
        String uid;
        String nickname = "";
        String avatar = "";
        String cover = "";
        String sex = "1";
        String birthday = "2000-01-01";
        String province = "";
        String city = "";
        String sign = "";
        String cellphone;
        String password;
        String wxtoken;
        String sig;
        String weixin;
        int user_type = USER;
        int price;
        double coin;
        double diamond;
        double gain;
        int member_level;
        long vipExpire;
        int free;
        int topicFree;
        String is_disturb = "0";
        int status = 1;
        int constellation;
        int anchorCertifyStatus = -1;
        List<Integer> tab = new ArrayList<>();
        Audio audio;
        long created;
        Set<String> follows = new LinkedHashSet<>();
        Set<String> blacklist = new LinkedHashSet<>();
        Set<String> bought = new HashSet<>();
    }

    static class Media {
        String id;
        String uid;
        String type;
        String path;
        String cover = "";
        int time;
        int isPay;
        int payAmount;
        long initTime;
        boolean circle;
        String widthHeight = "";
    }

    static class Post {
        String id;
        String uid;
        String content;
        String type;
        long initTime;
        List<String> mediaIds = new ArrayList<>();
        Set<String> likes = new LinkedHashSet<>();
    }

    static class Call {
        String flag;
        String viewer;
        String anchor;
        String pubId;
        String status;
        long start;
        long end;
        int minutes;
        double paid;
        double giftGain;
        String levelId;
        String levelTags;
        String contents;
    }

    static class Order {
        String id;
        String uid;
        String tags;
        long initTime;
        long endTime;
        Set<String> notified = new LinkedHashSet<>();
        List<String> grabbedBy = new ArrayList<>();
    }

    static class GiftRecord {
        String from;
        String to;
        String giftId;
        double price;
        long time;
    }

    static class ImMessage {
        long seq;
        String from;
        String convType;
        String peer;
        long time;
        JsonArray elems;
        /** When set, only these users receive it (server notices to a group). */
        Set<String> receivers;
    }

    final String base;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Media> media = new LinkedHashMap<>();
    final Map<String, Post> posts = new LinkedHashMap<>();
    final Map<String, Call> calls = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<GiftRecord> giftRecords = new ArrayList<>();
    final List<JsonObject> reports = new ArrayList<>();
    final Map<String, Upload> files = new HashMap<>();
    final JsonObject seed;
    final List<JsonObject> notices = new ArrayList<>();

    private final Map<String, String[]> smsById = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    private final Map<String, String> purchases = new HashMap<>();
    private final Set<String> usedPurchases = new HashSet<>();
    private final Map<String, String> carrierTokens = new HashMap<>();
    private final Set<String> thirdPartyTokens = new HashSet<>();
    final Random random = new Random();
    private int nextUid = 10001;
    private int nextId = 1;

    final List<ImMessage> im = new ArrayList<>();
    final Map<String, Set<String>> groups = new LinkedHashMap<>();
    final Map<String, String> groupOwners = new HashMap<>();
    final Map<String, Set<String>> rtcChannels = new HashMap<>();
    /** Per channel, the uids whose connection dropped (left without leaving) until they join again. */
    final Map<String, Set<String>> rtcDropped = new HashMap<>();
    final Set<String> imOnline = new HashSet<>();
    /** The latest IM login of each user; a login elsewhere ends the earlier one. */
    final Map<String, Long> imSessions = new HashMap<>();
    /** The sig each user's latest IM login used; once it is no longer the user's sig, that login has expired. */
    final Map<String, String> imSigs = new HashMap<>();
    long imSeq;

    State(File seedFile, String base) throws IOException {
        this.base = base;
        String text = new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8);
        seed = JsonParser.parseString(text.replace("{host}", base)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = Server.GSON.fromJson(o, User.class);
            u.uid = newUid();
            u.sig = newSig();
            u.created = now();
            u.topicFree = seed.get("topicFree").getAsInt();
            // the seeded anchors are certified ones (0); others have not applied (-1)
            u.anchorCertifyStatus = isAnchor(u) ? 0 : u.anchorCertifyStatus;
            users.put(u.uid, u);
            if (o.has("photos")) {
                for (JsonElement p : o.getAsJsonArray("photos")) {
                    JsonObject po = p.getAsJsonObject();
                    addMedia(u.uid, "photo", po.get("path").getAsString(), "", 0, po.get("payAmount").getAsInt(), false);
                }
            }
            if (o.has("videos")) {
                for (JsonElement v : o.getAsJsonArray("videos")) {
                    JsonObject vo = v.getAsJsonObject();
                    addMedia(u.uid, "video", vo.get("path").getAsString(), vo.get("cover").getAsString(), vo.get("time").getAsInt(), vo.get("payAmount").getAsInt(), false);
                }
            }
        }
        for (JsonElement e : seed.getAsJsonArray("notices")) {
            notices.add(e.getAsJsonObject());
        }
        groups.put(seed.get("bigGroupId").getAsString(), new LinkedHashSet<String>());
        groupOwners.put(seed.get("bigGroupId").getAsString(), "admin");
        // every seeded picture is served back as a small generated image, every voice clip as a second of silence
        Matcher m = Pattern.compile(Pattern.quote(base) + "files/([A-Za-z0-9_.-]+)").matcher(text.replace("{host}", base));
        while (m.find()) {
            if (m.group(1).endsWith(".wav")) {
                storeSound(m.group(1));
            } else {
                storeImage(m.group(1));
            }
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    String newUid() {
        return String.valueOf(nextUid++);
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    String newSig() {
        return Long.toHexString(random.nextLong());
    }

    User user(String uid) {
        User u = uid == null ? null : users.get(uid);
        if (u == null) {
            throw new ApiError(1003, "user does not exist");
        }
        return u;
    }

    User findBy(java.util.function.Predicate<User> p) {
        for (User u : users.values()) {
            if (p.test(u)) {
                return u;
            }
        }
        return null;
    }

    boolean isAnchor(User u) {
        return u.user_type == ANCHOR;
    }

    boolean isVip(User u) {
        return u.member_level > 0 && u.vipExpire > now();
    }

    /** Takes coins from a user, or fails with 401 when the balance can't pay. */
    void charge(User u, double amount) {
        if (u.coin < amount) {
            throw new ApiError(401, "not enough coins, please recharge");
        }
        u.coin -= amount;
    }

    Media addMedia(String uid, String type, String path, String cover, int time, int payAmount, boolean circle) {
        Media m = new Media();
        m.id = newId();
        m.uid = uid;
        m.type = type;
        m.path = path;
        m.cover = cover;
        m.time = time;
        m.isPay = payAmount > 0 ? 1 : 0;
        m.payAmount = payAmount;
        m.initTime = now();
        m.circle = circle;
        media.put(m.id, m);
        return m;
    }

    boolean canSee(User viewer, Media m) {
        return m.isPay == 0 || m.uid.equals(viewer.uid) || viewer.bought.contains(m.id);
    }

    List<Integer> tagIds(String csv) {
        List<Integer> ids = new ArrayList<>();
        for (String s : csv.split(",")) {
            if (!s.trim().isEmpty()) {
                ids.add(Integer.parseInt(s.trim()));
            }
        }
        return ids;
    }

    List<String> tagNames(List<Integer> ids) {
        List<String> names = new ArrayList<>();
        for (JsonElement t : seed.getAsJsonArray("tags")) {
            if (ids.contains(t.getAsJsonObject().get("id").getAsInt())) {
                names.add(t.getAsJsonObject().get("name").getAsString());
            }
        }
        return names;
    }

    JsonObject gift(String id) {
        for (JsonElement g : seed.getAsJsonArray("gifts")) {
            if (g.getAsJsonObject().get("id").getAsString().equals(id)) {
                return g.getAsJsonObject();
            }
        }
        throw new ApiError(404, "gift does not exist");
    }

    // ---- SMS, purchases, carrier and third-party tokens

    String sendSms(String phone) {
        String id = newId();
        String code = String.format("%06d", random.nextInt(1000000));
        smsById.put(id, new String[]{phone, code});
        lastSms.put(phone, code);
        return id;
    }

    void checkSms(String phone, String smsId, String code) {
        String[] sent = smsById.get(smsId);
        if (sent == null || !sent[0].equals(phone) || !sent[1].equals(code)) {
            throw new ApiError(1001, "wrong verification code");
        }
    }

    String lastSmsCode(String phone) {
        return lastSms.get(phone);
    }

    void registerPurchase(String token, String productId) {
        purchases.put(token, productId);
    }

    /** Accepts a purchase token once, and only for the product it was bought for. */
    void usePurchase(String token, String productId) {
        if (!productId.equals(purchases.get(token)) || !usedPurchases.add(token)) {
            throw new ApiError(1101, "purchase could not be verified");
        }
    }

    void registerCarrierToken(String token, String phone) {
        carrierTokens.put(token, phone);
    }

    String carrierPhone(String token) {
        String phone = carrierTokens.get(token);
        if (phone == null) {
            throw new ApiError(1005, "one-key login failed");
        }
        return phone;
    }

    void registerThirdPartyToken(String token) {
        thirdPartyTokens.add(token);
    }

    void checkThirdPartyToken(String token) {
        if (!thirdPartyTokens.contains(token)) {
            throw new ApiError(1004, "sign-in could not be verified");
        }
    }

    // ---- files

    String storeFile(Upload u) {
        String ext = u.filename != null && u.filename.contains(".") ? u.filename.substring(u.filename.lastIndexOf('.')) : "";
        String name = "u" + newId() + ext.replaceAll("[^A-Za-z0-9.]", "");
        files.put(name, u);
        return base + "files/" + name;
    }

    void storeImage(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(new Color(name.hashCode() & 0xffffff));
        g.fillRect(0, 0, 64, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        storeSeeded(name, "image/png", out.toByteArray());
    }

    void storeSound(String name) throws IOException {
        // one second of 8 kHz 16-bit mono silence
        AudioFormat format = new AudioFormat(8000, 16, 1, true, false);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[16000]), format, 8000), AudioFileFormat.Type.WAVE, out);
        storeSeeded(name, "audio/wav", out.toByteArray());
    }

    private void storeSeeded(String name, String contentType, byte[] bytes) {
        Upload u = new Upload();
        u.filename = name;
        u.contentType = contentType;
        u.bytes = bytes;
        files.put(name, u);
    }

    // ---- IM

    ImMessage post(String from, String convType, String peer, JsonArray elems, Set<String> receivers) {
        ImMessage m = new ImMessage();
        m.seq = ++imSeq;
        m.from = from;
        m.convType = convType;
        m.peer = peer;
        m.time = now();
        m.elems = elems;
        m.receivers = receivers;
        im.add(m);
        return m;
    }

    /** A server notice to some users, as a custom-info group system element in the big group. */
    void systemMessage(String userData, Set<String> receivers) {
        String group = seed.get("bigGroupId").getAsString();
        JsonObject elem = new JsonObject();
        elem.addProperty("type", "GroupSystem");
        elem.addProperty("subtype", "TIM_GROUP_SYSTEM_CUSTOM_INFO");
        elem.addProperty("groupId", group);
        elem.addProperty("userData", java.util.Base64.getEncoder().encodeToString(userData.getBytes(StandardCharsets.UTF_8)));
        JsonArray elems = new JsonArray();
        elems.add(elem);
        post("admin", "Group", group, elems, receivers);
    }

    static Set<String> setOf(String... uids) {
        return new LinkedHashSet<>(java.util.Arrays.asList(uids));
    }

    static <T> T copy(Object o, Class<T> type) {
        return Server.GSON.fromJson(Server.GSON.toJson(o), type);
    }

    static final java.lang.reflect.Type STRING_LIST = new TypeToken<List<String>>() {}.getType();
}
