/*
 * Controls audio playback from a URL or file path, and the end of a MediaRecorder recording,
 * reporting results to listeners through a Handler. Work on other threads posts message codes to
 * that Handler: the executor that starts playback, the progress thread and the player callbacks.
 * The Handler's callback then shows toasts and calls mediaRecorderListener and mediaPalyListener
 * on the thread that built the object. play releases any current player and, after 100 ms on the
 * executor, prepares and starts a new one. A SeekBarThread then posts the player once a second
 * until stopPlaying clears the field. stopRecording picks success or too-short from the elapsed
 * seconds and the limit flag, then frees the recorder.
 */
package com.dramevik.chat.peiliao;

import android.Manifest;
import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.dramevik.chat.R;
import com.dramevik.chat.utils.DebugLogs;
import com.dramevik.chat.utils.PausableThreadPoolExecutor;
import com.dramevik.chat.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;

public class MediaRecorderUtil {

    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private mediaRecorderListener recorderListener;
    private mediaPalyListener playListener;
    private MediaRecorder recorder;
    /**
     * Wall-clock time in ms when recording began. stopRecording measures the duration from it and
     * resets it to 0 after a success.
     */
    private long recordStartTime;
    private File recordFile;
    private String savePath = Environment.getExternalStorageDirectory()
            .getAbsolutePath();


    private Thread recordTimer; // 录音计时线程
    /**
     * Set only after MSG_RECORD_LIMIT has already called stopRecording. While set, any later
     * stopRecording takes the too-short branch.
     */
    private boolean limitReached = false;
    private Activity activity;

    private Handler handler;
    private MediaPlayer player;

    private ExecutorService executor;

    /**
     * True only after pausePlaying paused a playing player; resumePlaying needs it before it
     * restarts.
     */
    private boolean paused = false;

    /**
     * Handler message codes. MSG_RECORD_SUCCESS carries the duration in seconds in arg1 and the
     * File in obj.
     */
    private final int MSG_RECORD_SUCCESS = 100;
    private final int MSG_RECORD_FAILED = 101;
    private final int MSG_RECORD_TOO_SHORT = 102;
    private final int MSG_PREPARE = 200;

    private final int MSG_PLAY_END = 103;
    private final int MSG_PLAY_ERROR = 104;
    private final int MSG_PLAY_PROGRESS = 105;
    private final int MSG_RECORD_LIMIT = 106;


    public MediaRecorderUtil(Activity activity) {
        this.activity = activity;
        // Playback starts are queued on this executor; release shuts it down.
        executor = new PausableThreadPoolExecutor(false);

        // The Handler is bound to the looper of the thread running this constructor, so its
        // callback, toasts and listener calls all run there.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                switch (msg.what) {
                    case MSG_RECORD_SUCCESS: // 录音成功，返回录音文件路径和时长，不能小于3秒
                        if (recorderListener != null && msg.obj != null) {
                            // obj is the recorded File, so toString gives its path. The duration
                            // is whole seconds as a string, e.g. "7" for a 7.9 s recording.
                            recorderListener.onRecordFinished(msg.obj.toString(), String.valueOf(msg.arg1));
                        }
                        break;

                    case MSG_RECORD_FAILED: // 录音失败
                        ToastUtils.show(MediaRecorderUtil.this.activity, R.string.tip_recording_failed);
                        break;

                    case MSG_RECORD_TOO_SHORT: // 录音时间过短
                        ToastUtils.show(MediaRecorderUtil.this.activity, R.string.tip_recording_time_too_short);
                        if (recordTimer != null) {
                            recordTimer.interrupt();
                        }
                        break;

                    case MSG_PLAY_END: // 播放结束

                        ToastUtils.show(MediaRecorderUtil.this.activity, R.string.tip_playing_end);

                        if (recorderListener != null) {
                            recorderListener.onPlayStateChanged(0);
                        }

                        if (playListener != null) {
                            playListener.onPlayStateChanged(0);
                        }

                        break;

                    case MSG_PLAY_ERROR: // 播放出错
                        if (recorderListener != null) {
                            recorderListener.onPlayStateChanged(-1);
                        }

                        if (playListener != null) {
                            playListener.onPlayStateChanged(-1);
                        }

                        ToastUtils.show(MediaRecorderUtil.this.activity, R.string.tip_playing_error);

                        break;

                    case MSG_PLAY_PROGRESS:
                        if (recorderListener != null) {
                            // obj is the player itself, so listeners can read its position and
                            // duration from it.
                            recorderListener.onPlayProgress((MediaPlayer) msg.obj);
                        }

                        if (playListener != null) {
                            playListener.onPlayProgress((MediaPlayer) msg.obj);
                        }

                        break;
                    case MSG_RECORD_LIMIT: // 录音长度超限
                        // The stop runs first and sees limitReached still false. The flag set next
                        // only affects later stops.
                        stopRecording();
                        limitReached = true;
                        ToastUtils.show(MediaRecorderUtil.this.activity, R.string.tip_recording_limit_30s);

                        break;
                }

                // Returning false lets the Handler also run its own handleMessage, which does
                // nothing here because Handler is not subclassed.
                return false;
            }
        });
    }

    /**
     * 释放录音
     */
    private void releaseRecorder() {

        if (null != recorder) {
            recorder.release();
            recorder = null;
        }
    }

    /**
     * 停止录制
     */
    public void stopRecording() {
        if (null != recorder) {
            recorder.setOnErrorListener(null);
            recorder.setPreviewDisplay(null);
            try {
                recorder.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                DebugLogs.error("");
                // 若录音尚未开始或已结束，调用该函数会抛出该异常
            } catch (RuntimeException e) {

                e.printStackTrace();
                DebugLogs.error("");
            } catch (Exception e) {
                e.printStackTrace();
                DebugLogs.error("");
            }

            // Integer division truncates. A 2,999 ms recording gives 2 and is reported as too
            // short; 3,000 ms gives 3 and succeeds.
            int videoTime = (int)((System.currentTimeMillis() - recordStartTime) /1000);

            if (videoTime < 3 || limitReached) {

                // Clearing recordFile means no success message carries this file.
                recordFile = null;
                recordTimer.interrupt();
                handler.sendEmptyMessage(MSG_RECORD_TOO_SHORT);
            }else{
                recordStartTime = 0;
                // Drops any pending too-short message so a success is not followed by that toast.
                handler.removeMessages(MSG_RECORD_TOO_SHORT);
                handler.obtainMessage(MSG_RECORD_SUCCESS, videoTime, 0, recordFile).sendToTarget();
            }

            // The recorder is released on both branches.
            releaseRecorder();
        }
    }

    private void startPlaying(String path) {
        // A null or empty path is reported as a normal end of playback, not as an error.
        if (path == null || path.isEmpty()) {
            notifyPlayResult(true);
            return;
        }

        try {
            player = new MediaPlayer();
            // Any path containing "http" is passed as a URL; everything else is opened as a file
            // path.
            if(path.contains("http")){
                player.setDataSource(path);
            }else{
                File file = new File(path);
                player.setDataSource(file.getAbsolutePath());
            }
            // Completion and error both go through notifyPlayResult, which posts the result and
            // then tears the player down.
            player.setOnCompletionListener(player -> notifyPlayResult(true));
            player.setOnErrorListener((player, what, extra) -> {
                notifyPlayResult(false);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            });

            player.setLooping(false);
            // prepare blocks until the source is ready, which for a URL includes network
            // buffering. This runs on the executor thread, not on the Handler's thread.
            player.prepare();
            player.start();

            // A new progress thread per start; it ends once the player field becomes null.
            new Thread(new SeekBarThread()).start();
        } catch (IOException e) {
            e.printStackTrace();
            notifyPlayResult(false);
        }
    }

    /**
     * Posts the current player to the Handler every 1000 ms for as long as the player field is
     * non-null.
     */
    class SeekBarThread implements Runnable {
        @Override
        public void run() {
            MediaPlayer current;
            // Read once per pass: stopPlaying may null the field on another thread meanwhile.
            while ((current = player) != null) {
                handler.obtainMessage(MSG_PLAY_PROGRESS, current).sendToTarget();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns false when there is no player, and also when player.isPlaying throws
     * IllegalStateException.
     */
    public boolean isPlaying() {
        boolean playing = false;
        try {
            if (player == null) {
                playing = false;
            } else {
                playing = player.isPlaying();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        return playing;

    }

    /**
     * shutdownNow cancels a queued or sleeping playback start. Then the recorder is freed without
     * stopRecording's duration check, and playback is stopped. After this the executor rejects new
     * tasks, so play cannot be used again.
     */
    public void release() {
        executor.shutdownNow();

        releaseRecorder();
        stopPlaying();
    }

    /**
     * Returns true only when a playing player was paused. Otherwise it clears paused, so a later
     * resumePlaying does nothing.
     */
    public boolean pausePlaying() {

        if(player == null){
            return false;
        }

        if (isPlaying()) {
            paused = true;
            player.pause();

            return true;
        } else {

            paused = false;
            return false;
        }
    }

    /**
     * Restarts only a player paused through pausePlaying. For a playing, stopped or never-paused
     * player it returns false.
     */
    public boolean resumePlaying() {

        if(player == null){
            return false;
        }

        if (isPlaying()) {
            return false;
        } else {

            if (paused) {
                paused = false;
                player.start();

                return true;
            }

            return false;
        }
    }

    public void setPlayListener(mediaPalyListener playListener) {
        this.playListener = playListener;
    }

    public boolean isPaused() {

        return paused;
    }

    public void play(final String audioUrl) {

        // Any existing player is released before the new start, and stopped first if playing.
        if (player != null) {
            if (isPlaying()) {
                player.pause();
                player.stop();
            }
            player.release();
            player = null;
        }

        // A null url only tears down the current player. Otherwise startPlaying runs on the
        // executor after a 100 ms sleep.
        if (audioUrl != null) {
            executor.submit(() -> {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                startPlaying(audioUrl);
            });
        }
    }

    /**
     * Posts MSG_PLAY_END or MSG_PLAY_ERROR, then releases the player, so the Handler handles the
     * message after the player is already gone.
     */
    private void notifyPlayResult(boolean success) {
        if (success) {
            handler.sendEmptyMessage(MSG_PLAY_END);
        } else {
            handler.sendEmptyMessage(MSG_PLAY_ERROR);
        }
        stopPlaying();

    }

    /**
     * Does nothing when there is no player. An IllegalStateException from stop is caught, so reset
     * and release still run.
     */
    public void stopPlaying() {
        if (null != player) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            player.reset();
            player.release();
            player.setOnCompletionListener(null);
            player.setOnErrorListener(null);
            // Clearing the field also ends the SeekBarThread loop.
            player = null;
        }
    }

    public interface mediaRecorderListener{

        /**
         * 录音完成回调
         * @param audioPath
         * @param duration
         */
        void onRecordFinished(String audioPath, String duration);

        /**
         * 播放状态改变
         * @param playState :0-播放完成；-1播放错误
         */
        void onPlayStateChanged(int playState);

        /**
         * 播放进度回调
         * @param player
         */
        void onPlayProgress(MediaPlayer player);

    }

    public interface mediaPalyListener{

        /**
         * 播放状态改变
         * @param playState :0-播放完成；-1播放错误
         */
        void onPlayStateChanged(int playState);

        /**
         * 播放进度回调
         * @param player
         */
        void onPlayProgress(MediaPlayer player);

    }
}
