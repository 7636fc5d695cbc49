/*
 * Spawns count copies of the gift picture at the anchor's centre, inside the activity's content
 * frame. Each copy moves to a random offset while fading out over 1.5 s, and is removed from the
 * frame when its animation ends. The three public emit methods differ only in the vertical
 * direction they pass to emit.
 */
package com.app.chatRoom.views.particle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.model.protocol.bean.ParticleInfoB;

import java.util.Random;

import lib.common.image.ImageLoader;

/**
 * Gift particles: small copies of a gift's picture that burst from a view of the room (top,
 * bottom or centre) and fade out.
 */
public class ParticleView {
    private final Activity activity;
    private final LiveRoomPresenter presenter;
    private final ImageLoader imageLoader = new ImageLoader(0);
    private final Random random = new Random();
    private ParticleInfoB particle;

    public ParticleView(Activity activity, LiveRoomPresenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    /** The room's particle settings. */
    public void setParticle(ParticleInfoB particle) {
        this.particle = particle;
    }

    public void emitFromTop(View anchor, String imageUrl, int count) {
        emit(anchor, imageUrl, count, 1);
    }

    public void emitFromBottom(View anchor, String imageUrl, int count) {
        emit(anchor, imageUrl, count, -1);
    }

    public void emitFromCenter(View anchor, String imageUrl, int count) {
        emit(anchor, imageUrl, count, 0);
    }

    /** direction: 1 down, -1 up, 0 all around. */
    private void emit(View anchor, String imageUrl, int count, int direction) {
        if (anchor == null) {
            return;
        }
        final ViewGroup root = activity.findViewById(android.R.id.content);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // The size is 60 raw pixels, not scaled by density. The margins place each particle's
        // top-left corner, not its centre, at the anchor's centre.
        int size = 60;
        for (int i = 0; i < count; i++) {
            final ImageView view = new ImageView(activity);
            imageLoader.displayImage(imageUrl, view);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
            params.leftMargin = location[0] + anchor.getWidth() / 2;
            params.topMargin = location[1] + anchor.getHeight() / 2;
            root.addView(view, params);
            // dx falls in [-300, 300). With direction 1 or -1, dy is 200 to 600 pixels down or up:
            // a nextFloat of 0.5 gives 400 downward for emitFromTop. With direction 0, dy is
            // spread like dx, in [-300, 300).
            float dx = (random.nextFloat() - 0.5f) * 600;
            float dy = direction == 0 ? (random.nextFloat() - 0.5f) * 600 : direction * (200 + random.nextFloat() * 400);
            view.animate().translationX(dx).translationY(dy).alpha(0f).setDuration(1500)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Removing each particle once it has faded keeps repeated bursts from
                            // piling invisible image views into the content frame.
                            root.removeView(view);
                        }
                    }).start();
        }
    }
}
