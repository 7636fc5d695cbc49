package com.app.chatRoom.popup;

import android.app.Activity;
import android.view.View;

import com.app.chatRoom.views.particle.ParticleView;

/**
 * The CP room's gift particles: a gift's icon bursts from the top, bottom or centre of the screen.
 */
public class ChatHelper extends ParticleView {

    public ChatHelper(Activity activity) {
        super(activity, null);
    }

    public void showTopParticles(View anchor, String imageUrl, int count) {
        emitFromTop(anchor, imageUrl, count);
    }

    public void showBottomParticles(View anchor, String imageUrl, int count) {
        emitFromBottom(anchor, imageUrl, count);
    }

    public void showCenterParticles(View anchor, String imageUrl, int count) {
        emitFromCenter(anchor, imageUrl, count);
    }
}
