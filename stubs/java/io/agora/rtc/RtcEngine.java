// Stand-in for Agora RTC 2.x: RtcEngine, a plain media engine whose channel membership goes through stubs/server (/rtc/*, PROTOCOL.md).
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.video.VideoEncoderConfiguration;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * No media flows. Joining a channel registers the uid with the server (base URL: system property chat.host)
 * and polls the channel's members every 500 ms; a peer who appears is reported with onUserJoined and
 * onFirstRemoteVideoDecoded, one who goes with onUserOffline (reason 1 if the server lists it as dropped).
 * Callbacks run on the main thread.
 */
public class RtcEngine {
    private static final long POLL_MILLIS = 500;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient http = new OkHttpClient();

    private final IRtcEngineEventHandler handler;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<Integer, IVideoSink> remoteRenderers = new HashMap<>();
    private VideoEncoderConfiguration encoderConfiguration;
    private boolean videoEnabled;
    private boolean localAudioEnabled = true;
    private IVideoSource videoSource;
    private String channel;
    private int uid;
    private long joinedAt;
    /** Peers seen in the channel; touched on the main thread only. */
    private final Set<Integer> peers = new LinkedHashSet<>();
    private ScheduledExecutorService poller;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || appId == null || appId.isEmpty()) throw new IllegalArgumentException("context and app id are needed");
        return new RtcEngine(handler);
    }

    /**
     * Only sets a flag; unlike Agora's engine, no camera or capture starts.
     */
    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    /**
     * Only records the flag; no audio capture starts or stops here.
     */
    public int enableLocalAudio(boolean enabled) {
        localAudioEnabled = enabled;
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration configuration) {
        encoderConfiguration = configuration;
        return 0;
    }

    /** The source is initialised with a consumer that takes and drops frames; it runs while in a channel. */
    public int setVideoSource(IVideoSource source) {
        if (videoSource != null) videoSource.onDispose();
        videoSource = source;
        if (source != null) source.onInitialize(FRAME_DROPPER);
        return 0;
    }

    public int setRemoteVideoRenderer(int uid, IVideoSink sink) {
        remoteRenderers.put(uid, sink);
        return 0;
    }

    /**
     * With optionalUid 0, Agora assigns a uid and reports it; here 0 is sent and reported as is. A
     * second call before leaveChannel returns -1.
     */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channel != null) return -1;
        channel = channelName;
        uid = optionalUid;
        joinedAt = System.currentTimeMillis();
        String joined = channelName;
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "rtc-members");
            t.setDaemon(true);
            return t;
        });
        poller = executor;
        executor.execute(() -> {
            JsonObject reply = post("rtc/join", channelBody(joined, optionalUid));
            // Agora's engine calls its handler from its own thread rather than the main thread.
            main.post(() -> {
                if (executor != poller) return;
                if (code(reply) != 0) {
                    // The code is the server's, or -1 when the request or its reply fails, not an
                    // Agora error code.
                    handler.onError(code(reply));
                    return;
                }
                if (videoSource != null) videoSource.onStart();
                handler.onJoinChannelSuccess(joined, optionalUid, elapsed());
                updatePeers(reply);
            });
            executor.scheduleWithFixedDelay(() -> {
                JsonObject members = post("rtc/members", channelBody(joined, null));
                main.post(() -> {
                    if (executor == poller && code(members) == 0) updatePeers(members);
                });
            }, POLL_MILLIS, POLL_MILLIS, TimeUnit.MILLISECONDS);
        });
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) return 0;
        String left = channel;
        int leftUid = uid;
        poller.shutdownNow();
        poller = null;
        channel = null;
        peers.clear();
        if (videoSource != null) videoSource.onStop();
        IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = elapsed() / 1000;
        new Thread(() -> {
            post("rtc/leave", channelBody(left, leftUid));
            main.post(() -> handler.onLeaveChannel(stats));
        }, "rtc-leave").start();
        return 0;
    }

    /** Writes a short valid WAV file of silence at filePath (8 kHz, mono, 16 bit, half a second). */
    public int startAudioRecording(String filePath, int quality) {
        // quality is ignored; dataBytes is 8000 Hz × 2 bytes × 0.5 s, and Agora's engine would
        // instead record the call's audio until stopAudioRecording.
        int rate = 8000;
        int dataBytes = rate;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(filePath))) {
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + dataBytes));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(rate));
            out.writeInt(Integer.reverseBytes(rate * 2));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(dataBytes));
            out.write(new byte[dataBytes]);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    /** startAudioRecording has written its whole file when it returns, so nothing is left to stop. */
    public int stopAudioRecording() {
        return 0;
    }

    private void updatePeers(JsonObject reply) {
        Set<Integer> now = new LinkedHashSet<>();
        for (JsonElement member : reply.getAsJsonArray("members")) now.add(member.getAsInt());
        now.remove(uid);
        for (Integer peer : now) {
            if (!peers.add(peer)) continue;
            handler.onUserJoined(peer, elapsed());
            VideoEncoderConfiguration.VideoDimensions size = encoderConfiguration != null
                    ? encoderConfiguration.dimensions : VideoEncoderConfiguration.VD_480x360;
            // Sent at once with the local encoder dimensions (480x360 if none were set), not the
            // size of any peer's stream.
            handler.onFirstRemoteVideoDecoded(peer, size.width, size.height, elapsed());
        }
        Set<Integer> dropped = new LinkedHashSet<>();
        if (reply.has("dropped")) for (JsonElement member : reply.getAsJsonArray("dropped")) dropped.add(member.getAsInt());
        for (Integer peer : new LinkedHashSet<>(peers)) {
            if (now.contains(peer)) continue;
            peers.remove(peer);
            remoteRenderers.remove(peer);
            // Agora's reasons: 0 the peer left the channel, 1 its connection dropped
            handler.onUserOffline(peer, dropped.contains(peer) ? 1 : 0);
        }
    }

    private int elapsed() {
        return (int) (System.currentTimeMillis() - joinedAt);
    }

    private static JsonObject channelBody(String channel, Integer uid) {
        JsonObject body = new JsonObject();
        body.addProperty("channel", channel);
        if (uid != null) body.addProperty("uid", uid);
        return body;
    }

    private static int code(JsonObject reply) {
        return reply.has("code") ? reply.get("code").getAsInt() : -1;
    }

    private static JsonObject post(String path, JsonObject body) {
        String host = System.getProperty("chat.host", "");
        Request request = new Request.Builder().url((host.endsWith("/") ? host : host + "/") + path)
                .post(RequestBody.create(JSON, body.toString())).build();
        try (Response response = http.newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (Exception e) {
            JsonObject error = new JsonObject();
            error.addProperty("code", -1);
            return error;
        }
    }

    private static final IVideoFrameConsumer FRAME_DROPPER = (data, format, width, height, rotation, timestamp) -> {
    };
}
