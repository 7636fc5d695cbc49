// Stand-in for SVGAPlayer-Android (com.opensource.svgaplayer; not served): plays an animation's frames in time, drawing nothing.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Steps through the frames of its animation at the animation's rate, calling the callback's
 * onStep, onRepeat after each loop and onFinished after the last (loops 0 = forever).
 */
public class SVGAImageView extends ImageView {
    private final Handler main = new Handler(Looper.getMainLooper());
    private SVGAVideoEntity videoItem;
    private SVGADynamicEntity dynamicItem;
    private SVGACallback callback;
    private int loops;
    private int frame;
    private int loop;
    private boolean animating;
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (!animating) {
                return;
            }
            frame++;
            if (callback != null) {
                callback.onStep(frame, (double) frame / videoItem.getFrames());
            }
            if (frame >= videoItem.getFrames()) {
                frame = 0;
                loop++;
                if (loops > 0 && loop >= loops) {
                    animating = false;
                    if (callback != null) {
                        callback.onFinished();
                    }
                    return;
                }
                if (callback != null) {
                    callback.onRepeat();
                }
            }
            main.postDelayed(this, 1000L / Math.max(1, videoItem.getFPS()));
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setVideoItem(videoItem, new SVGADynamicEntity());
    }

    public void setVideoItem(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        this.videoItem = videoItem;
        // The dynamic item is only stored and nothing here reads it, while the library draws its
        // images and texts into the matching slots of each frame.
        this.dynamicItem = dynamicItem;
    }

    public void startAnimation() {
        if (videoItem == null) {
            return;
        }
        main.removeCallbacks(step);
        frame = 0;
        loop = 0;
        animating = true;
        main.postDelayed(step, 1000L / Math.max(1, videoItem.getFPS()));
    }

    public void stopAnimation() {
        if (animating) {
            animating = false;
            main.removeCallbacks(step);
            if (callback != null) {
                callback.onFinished();
            }
        }
    }

    public void stepToFrame(int frame, boolean andPlay) {
        this.frame = frame;
        if (andPlay && videoItem != null) {
            animating = true;
            main.postDelayed(step, 1000L / Math.max(1, videoItem.getFPS()));
        }
    }

    public boolean isAnimating() {
        return animating;
    }
}
