package com.app.test;

import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's recorder writes its output file as it records (Robolectric's writes none), and the
 * media framework reads the file's length as the time recorded: from start to stop, pauses left
 * out, on the app's clock.
 */
@Implements(MediaRecorder.class)
public class ShadowRecorder extends ShadowMediaRecorder {
    private static final List<ShadowRecorder> RECORDING = new ArrayList<>();
    /** The time recorded before the last start or resume, and that start (-1 while paused). */
    private long recorded, since = -1;

    @Override
    @Implementation
    protected void start() {
        super.start();
        since = SystemClock.elapsedRealtime();
        RECORDING.add(this);
        write();
    }

    @Implementation
    protected void pause() {
        write();
        recorded = length();
        since = -1;
    }

    @Implementation
    protected void resume() {
        since = SystemClock.elapsedRealtime();
    }

    @Override
    @Implementation
    protected void stop() {
        write();
        RECORDING.remove(this);
        super.stop();
    }

    @Override
    @Implementation
    protected void release() {
        RECORDING.remove(this);
        super.release();
    }

    /** The files being recorded are as long as what was recorded so far (the media framework reads them now). */
    public static void writeAll() {
        for (ShadowRecorder recorder : new ArrayList<>(RECORDING)) {
            recorder.write();
        }
    }

    @Resetter
    public static void forgetAll() {
        RECORDING.clear();
    }

    private long length() {
        return recorded + (since < 0 ? 0 : SystemClock.elapsedRealtime() - since);
    }

    private void write() {
        try {
            String path = getOutputPath() != null ? getOutputPath() : java.nio.file.Files.readSymbolicLink(
                    java.nio.file.Path.of("/proc/self/fd/" + ReflectionHelpers.getField(getOutputFileDescriptor(), "fd"))).toString();
            try (FileOutputStream out = new FileOutputStream(new File(path))) {
                out.write(new byte[(int) length() * 2]); // 16 kbit/s of silence
            }
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(length()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
