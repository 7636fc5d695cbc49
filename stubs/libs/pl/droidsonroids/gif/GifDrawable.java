// Stand-in for android-gif-drawable (pl.droidsonroids.gif; native decoder): a GIF shown as its first frame, played for its loop count.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A GIF drawable. Frames are not decoded here: the first frame is drawn, and each "loop" lasts
 * {@link #LOOP_MILLIS}; after the loop count the animation listeners hear it completed.
 */
public class GifDrawable extends BitmapDrawable {
    static final long LOOP_MILLIS = 1000;
    private final List<AnimationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int loopCount = 1;
    private boolean recycled;

    public GifDrawable(Resources res, int id) {
        super(res, BitmapFactory.decodeResource(res, id));
        start();
    }

    public GifDrawable(File file) {
        this(BitmapFactory.decodeFile(file.getPath()));
    }

    public GifDrawable(byte[] bytes) {
        this(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
    }

    private GifDrawable(Bitmap first) {
        super(Resources.getSystem(), first);
        start();
    }

    /** 0 loops forever. */
    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
        start();
    }

    public int getLoopCount() {
        return loopCount;
    }

    public void addAnimationListener(AnimationListener listener) {
        listeners.add(listener);
    }

    public boolean isRecycled() {
        return recycled;
    }

    public void recycle() {
        recycled = true;
        handler.removeCallbacksAndMessages(null);
        if (getBitmap() != null) {
            getBitmap().recycle();
        }
    }

    private void start() {
        handler.removeCallbacksAndMessages(null);
        if (loopCount <= 0) {
            return;
        }
        for (int loop = 1; loop <= loopCount; loop++) {
            final int number = loop;
            handler.postDelayed(() -> {
                for (AnimationListener l : new ArrayList<>(listeners)) {
                    l.onAnimationCompleted(number - 1);
                }
            }, LOOP_MILLIS * loop);
        }
    }
}
