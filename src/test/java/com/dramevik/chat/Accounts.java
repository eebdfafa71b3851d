package com.dramevik.chat;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** Test accounts made on the backend stand-in as a user would make them, and requests sent as another user. */
public final class Accounts {
    public static final String PASSWORD = "test1234";
    private static int phones;

    private Accounts() {
    }

    /** A new viewer account (by phone, with a password), so each test has its own orders; returns the phone. */
    public static String newViewer() {
        String phone = "0977" + System.nanoTime() % 1000000 + (phones++);
        String smsId = post("api/sms/send", "cellphone", phone, "type", "1", "areaCode", "886").get("smsId").getAsString();
        post("api/register/phone", "cellphone", phone, "smsId", smsId, "smsCode", Backend.server().lastSmsCode(phone),
                "nickname", phone, "avatar", "", "sex", "1");
        smsId = post("api/sms/send", "cellphone", phone, "type", "2", "areaCode", "886").get("smsId").getAsString();
        post("api/password/reset", "cellphone", phone, "codeId", smsId, "smsCode", Backend.server().lastSmsCode(phone),
                "password", PASSWORD);
        return phone;
    }

    public static String uidOf(String phone) {
        return post("api/login/password", "account", phone, "password", PASSWORD).get("uid").getAsString();
    }

    /** A form POST to the backend as another user would send it; returns the reply's data (fails on a business error). */
    public static JsonObject post(String path, String... fields) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(Backend.server().baseUrl() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                JsonObject reply = JsonParser.parseString(s.next()).getAsJsonObject();
                assertEquals(reply.toString(), 200, reply.get("code").getAsInt());
                return reply.get("data").getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
