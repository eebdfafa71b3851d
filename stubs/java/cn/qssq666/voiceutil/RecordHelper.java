// Stand-in for voiceutil (cn.qssq666.voiceutil): records voice through android.media.MediaRecorder (AAC in an MPEG-4 file), reporting start, progress and stop.
package cn.qssq666.voiceutil;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import cn.qssq666.voiceutil.record.RecordManagerI;

import java.io.File;
import java.io.IOException;

public class RecordHelper {
    private final Recorder recorder = new Recorder();

    public RecordManagerI getRecordManager() {
        return recorder;
    }

    public void setListener(RecordManagerI.OnRecordEventlistener listener) {
        recorder.listener = listener;
    }

    private static class Recorder implements RecordManagerI {
        private static final long PROGRESS_MILLIS = 200;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private OnRecordEventlistener listener;
        private MediaRecorder mediaRecorder;
        private File file;
        private long startedAt;
        private int maxMillis;
        private int recordTime;

        private final Runnable tick = new Runnable() {
            @Override
            public void run() {
                if (mediaRecorder == null) return;
                int elapsed = (int) (SystemClock.elapsedRealtime() - startedAt);
                if (elapsed >= maxMillis) {
                    stop(true);
                    return;
                }
                if (listener != null) listener.onRecordProgress(elapsed);
                handler.postDelayed(this, PROGRESS_MILLIS);
            }
        };

        @Override
        public void startRecord(int maxSeconds) throws IOException {
            if (mediaRecorder != null) return;
            file = File.createTempFile("voice_", ".m4a");
            MediaRecorder recorder = new MediaRecorder();
            try {
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                recorder.setOutputFile(file.getAbsolutePath());
                recorder.prepare();
                recorder.start();
            } catch (RuntimeException e) {
                recorder.release();
                throw new IOException("cannot record", e);
            }
            mediaRecorder = recorder;
            maxMillis = maxSeconds * 1000;
            recordTime = 0;
            startedAt = SystemClock.elapsedRealtime();
            if (listener != null) listener.onRecordStart(file);
            handler.postDelayed(tick, PROGRESS_MILLIS);
        }

        @Override
        public void stopRecord() {
            stop(false);
        }

        private void stop(boolean reachedLimit) {
            if (mediaRecorder == null) return;
            handler.removeCallbacks(tick);
            recordTime = Math.min((int) (SystemClock.elapsedRealtime() - startedAt), maxMillis);
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                // stopped before any audio was captured: the file holds nothing usable
                recordTime = 0;
            }
            mediaRecorder.release();
            mediaRecorder = null;
            if (listener != null) listener.onRecordStop(recordTime, reachedLimit);
        }

        @Override
        public boolean isRecording() {
            return mediaRecorder != null;
        }

        @Override
        public File getAbsoluteFilePa() {
            return file;
        }

        @Override
        public int getRecordTime() {
            return recordTime / 1000;
        }

        @Override
        public void release() {
            handler.removeCallbacks(tick);
            if (mediaRecorder != null) {
                mediaRecorder.release();
                mediaRecorder = null;
            }
        }
    }
}
