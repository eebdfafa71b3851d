/*
 * Starts the in-process Server before each test and stops it after, then takes one new user
 * through the whole flow with form posts over HTTP. The flow is: send an SMS code, try to log in
 * before registering, register, log in again, list anchors, send a gift, read the balance and send
 * a gift that is refused. Each step feeds the next with values taken from an earlier JSON reply:
 * smsId, the code, the uid and the anchor's uid.
 */
package stubserver;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ServerTest {

    private Server server;

    @Before
    public void setUp() throws Exception {
        // Port 0 is passed, so the test never uses a fixed port and reads the address back through
        // baseUrl().
        server = Server.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newUserRegistersLogsInAndPaysForAGift() throws Exception {
        String phone = "0922000111";
        String smsId = post("api/sms/send", "cellphone", phone, "type", "2", "areaCode", "886")
                .getAsJsonObject("data").get("smsId").getAsString();
        // The code is read from the server itself, so no real SMS is needed.
        String code = server.lastSmsCode(phone);
        String[] login = {"account", phone, "smsId", smsId, "smsCode", code, "password", "12345678", "oversea", "1"};
        // Logging in before registering is expected to answer with code 1002 and not with a uid.
        assertEquals(1002, post("api/login/sms", login).get("code").getAsInt());

        String uid = post("api/register/phone", "avatar", "", "nickname", "Tom", "sex", "1",
                "cellphone", phone, "smsId", smsId, "smsCode", code).getAsJsonObject("data").get("uid").getAsString();
        // The same login fields now return the uid that registration issued.
        assertEquals(uid, post("api/login/sms", login).getAsJsonObject("data").get("uid").getAsString());

        String anchor = post("api/home/anchors", "uid", uid, "sort_type", "1")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("uid").getAsString();
        JsonObject sent = post("api/gift/send", "uid", uid, "auid", anchor, "grabid", "1");
        // After gift 1 the remaining coins are 95.0, and the balance endpoint reports the same
        // number.
        assertEquals("95.0", sent.getAsJsonObject("data").get("remainCoins").getAsString());
        assertEquals(95.0, post("api/coin/balance", "uid", uid).getAsJsonObject("data").get("coin_ramin").getAsDouble(), 0);
        // Gift 3 is expected to be refused with code 401 after the first gift.
        assertEquals(401, post("api/gift/send", "uid", uid, "auid", anchor, "grabid", "3").get("code").getAsInt());
    }

    /**
     * fields holds alternating name and value entries. An odd count indexes past the end of the
     * array, and only values are URL-encoded, so names are sent exactly as given.
     */
    private JsonObject post(String path, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        // The \A delimiter makes the whole body one token. getInputStream throws on HTTP statuses
        // of 400 and up, so the server has to report failures such as 401 in the JSON code field
        // with a non-error status.
        try (InputStream in = c.getInputStream(); Scanner sc = new Scanner(in, "UTF-8")) {
            return JsonParser.parseString(sc.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }
}
