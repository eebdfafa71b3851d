/*
 * Plays the bundled call_sound resource in a loop as a ringtone and stops it, using one
 * MediaPlayer held by a lazily created singleton. play builds the player only when none exists, so
 * calls before the next stop reuse it. stop releases the player, and the next play builds a new
 * one.
 */
package com.dramevik.chat.peiliao;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;

import com.dramevik.chat.R;
import com.dramevik.chat.application.App;

public class SoundPlayer {

    public static SoundPlayer instance;

    MediaPlayer player;

    private SoundPlayer() {
    }

    public static SoundPlayer getInstance() {
        if (instance == null) {
            synchronized (SoundPlayer.class) {
                if (instance == null) {
                    instance = new SoundPlayer();
                }
            }
        }

        return instance;
    }

    public void play() {

        if (player == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // From API 21, audio attributes mark the sound as a notification ringtone; older
                // versions route it to the ring stream instead.
                player = MediaPlayer.create(App.context, R.raw.call_sound,
                        new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build(),
                        AudioManager.AUDIO_SESSION_ID_GENERATE);
            } else {
                player = MediaPlayer.create(App.context, R.raw.call_sound);
                player.setAudioStreamType(AudioManager.STREAM_RING);
            }
        }
        // Looping keeps the sound playing until stop is called.
        player.setLooping(true);
        player.start();
    }

    public void stop() {

        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
}
