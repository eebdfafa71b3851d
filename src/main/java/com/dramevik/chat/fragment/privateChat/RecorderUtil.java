package com.dramevik.chat.fragment.privateChat;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;

/**
 * Records voice messages from the microphone, each into a new file under FileUtil's directory
 * (AAC in MPEG-4).
 */
public class RecorderUtil {

    private static final String TAG = "RecorderUtil";

    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    private long timeInterval;

    public void startRecording() {
        stopRecording();
        timeInterval = 0;
        filePath = FileUtil.resolvePath("voice_" + System.currentTimeMillis() + ".m4a");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "recording failed", e);
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Ends the recording; a recording that could not be finished counts 0 seconds.
     */
    public void stopRecording() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
            timeInterval = (System.currentTimeMillis() - startTime) / 1000;
        } catch (RuntimeException e) {
            Log.e(TAG, "stop failed", e);
        }
        recorder.release();
        recorder = null;
    }

    /**
     * The length of the last recording in whole seconds.
     */
    public long getTimeInterval() {
        return timeInterval;
    }

    public String getFilePath() {
        return filePath;
    }
}
