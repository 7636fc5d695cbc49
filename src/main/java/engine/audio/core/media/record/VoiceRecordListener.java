package engine.audio.core.media.record;

/**
 * What VoiceRecorder tells the screen that records.
 */
public interface VoiceRecordListener {
    /** The recording failed (the recorder's error code). */
    void onRecordError(int err);

    /** A notice of the recorder while recording ("what,extra" of MediaRecorder's info). */
    void onInfo(String msg);

    /** The microphone was refused: the screen asks for the permission again. */
    void openAppSettings();
}
