// Stand-in for voiceutil (cn.qssq666.voiceutil): a voice recorder.
package cn.qssq666.voiceutil.record;

import java.io.File;
import java.io.IOException;

public interface RecordManagerI {
    /** Records until stopRecord, or until maxSeconds have passed. */
    void startRecord(int maxSeconds) throws IOException;

    void stopRecord();

    boolean isRecording();

    /** The file of the last recording, or null before one is started. */
    File getAbsoluteFilePa();

    /** Length of the last recording in whole seconds (callers show it as seconds; onRecordStop reports milliseconds). */
    int getRecordTime();

    void release();

    interface OnRecordEventlistener {
        void onRecordStart(Object file);

        void onRecordProgress(int recordedMillis);

        /** reachedLimit: the recording stopped itself at its maximum length. */
        void onRecordStop(int recordedMillis, boolean reachedLimit);
    }
}
