package com.app.chatRoom.views.rocket;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.app.model.protocol.bean.Blasting_gift;

/**
 * The rocket of a room: when a rocket gift explodes it flies up, then the listener shows the
 * explosion's effect. From the room's activities (fromActivities) it is shown without flying.
 */
public class RocketView extends ImageView {
    public interface RocketListener {
        void showBlastingGift(Blasting_gift blastingGift);
    }

    private RocketListener listener;
    private String channelId;

    public RocketView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRocketListener(RocketListener listener) {
        this.listener = listener;
    }

    /** The channel of the room the rocket belongs to. */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void showBoomGift(final Blasting_gift gift, boolean fromActivities) {
        if (gift == null) {
            return;
        }
        setVisibility(VISIBLE);
        if (fromActivities) {
            listener.showBlastingGift(gift);
            return;
        }
        ObjectAnimator fly = ObjectAnimator.ofFloat(this, "translationY", 0f, -getHeight() * 2f);
        fly.setDuration(800);
        fly.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setTranslationY(0f);
                listener.showBlastingGift(gift);
            }
        });
        fly.start();
    }
}
