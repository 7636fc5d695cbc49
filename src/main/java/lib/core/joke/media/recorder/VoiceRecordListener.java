package lib.core.joke.media.recorder;

/** What the recorder tells its screen. */
public interface VoiceRecordListener {
    void onRecorderReady();

    /** The recording is stopped and its file complete. */
    void onRecordComplete(String path);

    void onRecordError(int error);
}
