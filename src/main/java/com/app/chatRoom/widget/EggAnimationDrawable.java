package com.app.chatRoom.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;

/**
 * The egg's frames as an animation, each frame FRAME_MILLIS long.
 */
public class EggAnimationDrawable extends AnimationDrawable {
    /** Hears the animation start and end. */
    public interface AnimationEndListener {
        void onStart();

        void onAnimationEnd();
    }

    static final int FRAME_MILLIS = 80;

    public EggAnimationDrawable(Context context, int[] frames) {
        for (int frame : frames) {
            addFrame(context.getResources().getDrawable(frame), FRAME_MILLIS);
        }
    }
}
