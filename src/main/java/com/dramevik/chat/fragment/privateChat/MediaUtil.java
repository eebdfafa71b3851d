/*
 * Plays audio files through one MediaPlayer held by a process-wide singleton, so starting a clip
 * replaces whatever was playing. A registered listener is told when playback ends, both on natural
 * completion and just before a new clip starts.
 */
package com.dramevik.chat.fragment.privateChat;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * 播放工具类
 */

public class MediaUtil {

    private static MediaUtil INSTANCE = new MediaUtil();
    private MediaPlayer player;
    private EventListener listener;
    private MediaUtil(){
        player = new MediaPlayer();
    }

    public static MediaUtil getInstance(){
        return INSTANCE;
    }

    /**
     * 停止语音
     */
    public void stopPlay(){
        if (player != null && player.isPlaying()) {
            player.stop();
        }
    }

    /**
     * 语音事件监听
     */
    public void setEventListener(final EventListener eventListener){
        // Each call replaces both the completion callback and the listener that play notifies.
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    eventListener.onStop();
                }
            });
        }
        this.listener = eventListener;
    }

    /**
     * 开始播放语音
     * @param filePath 语音路径
     */
    public void play(String filePath){
        try {
            if (listener != null) {
                // The current listener is notified first, so whatever showed the previous clip as
                // playing can reset.
                listener.onStop();
            }
            // reset returns the player to idle, which setDataSource needs. prepare blocks until
            // the file is ready. Only IOException is caught.
            player.reset();
            player.setDataSource(filePath);
            player.prepare();
            player.start();
            
        } catch (IOException e) {
            Log.e("MediaUtil", "play error:" + e);
        }
    }

    /**
     * 播放停止监听
     */
    public interface EventListener{
        void onStop();
    }

}
