/*
 * Drives one MediaRecorder at a time: startRecord releases any earlier one, sets the microphone as
 * source, writes MPEG-4/AAC into a truncated file through its descriptor, and forwards errors and
 * info to the listener. stopRecord finishes the file and release frees both recorder and file;
 * failures are reported with code -1 at setup and -2 at stop.
 */
package engine.audio.core.media.record;

import android.media.MediaRecorder;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the microphone into a file (AAC) with Android's MediaRecorder.
 */
public class VoiceRecorder {
    private final VoiceRecordListener listener;
    private MediaRecorder recorder;
    private RandomAccessFile output;
    private boolean recording;

    public VoiceRecorder(VoiceRecordListener listener) {
        this.listener = listener;
    }

    /** Starts recording into the file at path (made anew). */
    public void startRecord(String path) {
        // Releasing first lets startRecord be called twice in a row without keeping the earlier
        // recorder or file open.
        release();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        } catch (RuntimeException e) { // no microphone permission
            release();
            listener.openAppSettings();
            return;
        }
        try {
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            output = new RandomAccessFile(path, "rw");
            // The file is cut to zero length so a longer earlier recording at the same path leaves
            // no tail.
            output.setLength(0);
            recorder.setOutputFile(output.getFD());
            recorder.setOnErrorListener((mr, what, extra) -> listener.onRecordError(what));
            recorder.setOnInfoListener((mr, what, extra) -> listener.onInfo(what + "," + extra));
            recorder.prepare();
            recorder.start();
            recording = true;
        } catch (IOException | RuntimeException e) {
            release();
            listener.onRecordError(-1);
        }
    }

    /** Ends the recording: the file is complete. */
    public void stopRecord() {
        // When not recording, for example after a failed start, only release runs and no error is
        // reported.
        if (recording) {
            recording = false;
            try {
                recorder.stop();
            } catch (RuntimeException e) { // stopped before any sound was taken
                release();
                listener.onRecordError(-2);
                return;
            }
        }
        release();
    }

    /** Lets the recorder and the file go. */
    public void release() {
        // Can be called any number of times: each part is freed once and set to null, and a
        // failing close is ignored.
        recording = false;
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (output != null) {
            try {
                output.close();
            } catch (IOException ignored) {
            }
            output = null;
        }
    }
}
