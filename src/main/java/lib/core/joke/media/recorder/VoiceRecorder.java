package lib.core.joke.media.recorder;

import android.media.MediaRecorder;

import java.io.IOException;

/**
 * Records the microphone into an AAC file with Android's MediaRecorder; a recording can be paused
 * and resumed. State: 0 idle, 1 recording, 2 paused, 3 stopped (the file is complete).
 */
public class VoiceRecorder {
    public static final int STATE_IDLE = 0, STATE_RECORDING = 1, STATE_PAUSED = 2, STATE_STOPPED = 3;
    private final VoiceRecordListener listener;
    private MediaRecorder recorder;
    private String path;
    private int state = STATE_IDLE;

    public VoiceRecorder(VoiceRecordListener listener) {
        this.listener = listener;
    }

    /** Tells the screen the recorder can start. */
    public void prepare() {
        listener.onRecorderReady();
    }

    public void start(String path) {
        this.path = path;
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
            state = STATE_RECORDING;
        } catch (IOException | RuntimeException e) {
            release();
            listener.onRecordError(-1);
        }
    }

    public void pause() {
        if (state == STATE_RECORDING) {
            recorder.pause();
            state = STATE_PAUSED;
        }
    }

    public void resume() {
        if (state == STATE_PAUSED) {
            recorder.resume();
            state = STATE_RECORDING;
        }
    }

    /** Ends the recording; the screen gets the complete file. */
    public void stop() {
        if (state == STATE_RECORDING || state == STATE_PAUSED) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                release();
                state = STATE_IDLE;
                listener.onRecordError(-2);
                return;
            }
            release();
            state = STATE_STOPPED;
            listener.onRecordComplete(path);
        }
    }

    /** Drops the recording in progress. */
    public void reset() {
        release();
        path = null;
        state = STATE_IDLE;
    }

    public int getState() {
        return state;
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
