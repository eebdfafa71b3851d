// Stand-in for voiceutil (cn.qssq666.voiceutil): plays one voice clip at a time through android.media.MediaPlayer, reporting start, progress and stop.
package cn.qssq666.voiceutil;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

public final class PlayEngine {
    private static final long PROGRESS_MILLIS = 200;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static MediaPlayer player;
    private static PlayListener current;

    private static final Runnable TICK = new Runnable() {
        @Override
        public void run() {
            if (player == null || current == null) return;
            current.onPlayProgress(player.getCurrentPosition(), player.getDuration());
            HANDLER.postDelayed(this, PROGRESS_MILLIS);
        }
    };

    private PlayEngine() {
    }

    /** Stops any clip that is playing, then plays this one (a file path or URL). */
    public static void play(String path, Object tag, PlayListener listener) {
        stop();
        final MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        current = listener;
        mediaPlayer.setOnBufferingUpdateListener(listener);
        mediaPlayer.setOnPreparedListener(mp -> {
            if (player != mp) return;
            mp.start();
            listener.onPlayStart(true);
            HANDLER.post(TICK);
        });
        mediaPlayer.setOnCompletionListener(mp -> finish(mp, true));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            finish(mp, false);
            return true;
        });
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            finish(mediaPlayer, false);
        }
    }

    /** Stops the clip that is playing, if any; its listener hears onPlayStop. */
    public static void stop() {
        if (player != null) finish(player, false);
    }

    private static void finish(MediaPlayer mediaPlayer, boolean completed) {
        if (player != mediaPlayer) return;
        PlayListener listener = current;
        int position = 0;
        try {
            position = mediaPlayer.getCurrentPosition();
        } catch (IllegalStateException ignored) {
            // never prepared
        }
        HANDLER.removeCallbacks(TICK);
        player = null;
        current = null;
        mediaPlayer.release();
        if (listener != null) listener.onPlayStop(position, completed);
    }

    public interface PlayListener extends MediaPlayer.OnBufferingUpdateListener {
        void onPlayStart(boolean started);

        void onPlayProgress(int positionMillis, int durationMillis);

        /** completed: the clip played to its end. */
        void onPlayStop(int positionMillis, boolean completed);
    }
}
