// Stand-in for Tencent IM v4: the link to the IM service of stubs/server (wire protocol in stubs/server/PROTOCOL.md).
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** HTTP calls to the IM service (base URL: system property chat.host); results go to the main thread. */
final class ImClient {
    static final int NETWORK_ERROR = -1;
    /** The service's answer to a poll of a login whose user sig has expired. */
    static final int SIG_EXPIRED = 6206;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient http = new OkHttpClient();
    static final ExecutorService io = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "im-io");
        t.setDaemon(true);
        return t;
    });

    private ImClient() {
    }

    static String url(String path) {
        String host = System.getProperty("chat.host", "");
        return (host.endsWith("/") ? host : host + "/") + path;
    }

    /** Posts a JSON body; a failed connection comes back as code NETWORK_ERROR. */
    static JsonObject post(String path, JsonObject body) {
        Request request = new Request.Builder().url(url(path)).post(RequestBody.create(JSON, body.toString())).build();
        try (Response response = http.newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (Exception e) {
            JsonObject error = new JsonObject();
            error.addProperty("code", NETWORK_ERROR);
            error.addProperty("message", String.valueOf(e));
            return error;
        }
    }

    static int code(JsonObject reply) {
        return reply.has("code") ? reply.get("code").getAsInt() : NETWORK_ERROR;
    }

    static String message(JsonObject reply) {
        return reply.has("message") && !reply.get("message").isJsonNull() ? reply.get("message").getAsString() : "";
    }

    /** Uploads a file with /upload and returns its URL. */
    static String upload(String path) throws IOException {
        File file = new File(path);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        try (Response response = http.newCall(new Request.Builder().url(url("upload")).post(body).build()).execute()) {
            JsonObject reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
            if (code(reply) != 200) throw new IOException("upload failed: " + message(reply));
            return message(reply);
        }
    }

    static void download(String url, String path) throws IOException {
        try (Response response = http.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) throw new IOException("download failed: " + response.code());
            File file = new File(path);
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
        }
    }

    static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Posts on the IO thread and reports the reply's code to the callback on the main thread. */
    static void call(String path, JsonObject body, TIMCallBack callback) {
        io.execute(() -> {
            JsonObject reply = post(path, body);
            onMain(() -> {
                if (callback == null) return;
                if (code(reply) == 0) callback.onSuccess();
                else callback.onError(code(reply), message(reply));
            });
        });
    }
}
