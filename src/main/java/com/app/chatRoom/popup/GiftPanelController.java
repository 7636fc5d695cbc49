/*
 * Drives the room screen's PK bar from PkActionInfoP answers. setPkInfo (or showPkHistory) stores
 * the PK, shows both sides and starts a countdown to its end. updatePk copies new scores into the
 * stored PK and hides the bar once the PK is over. The click handlers read the stored PK at tap
 * time, and each new countdown cancels the old one first, so at most one runs until release.
 */
package com.app.chatRoom.popup;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.app.chatroomwidget.R;
import com.app.model.protocol.PkActionInfoP;

/**
 * The PK bar of a room: the two users, their scores and the seconds left; tapping a side tells
 * the listener which user was tapped.
 */
public class GiftPanelController {
    private final View bar;
    private final TextView leftText;
    private final TextView rightText;
    private final TextView timeText;
    private final ActionListenerHost.ActionListener listener;
    /**
     * Null before a PK is shown and after hidePkHistory; taps on either side then do nothing.
     */
    private PkActionInfoP pk;
    private CountDownTimer timer;

    public GiftPanelController(Activity activity, ActionListenerHost.ActionListener listener) {
        this.listener = listener;
        // The views are looked up in the activity's layout, so that layout must already hold the
        // PK bar when this is built.
        bar = activity.findViewById(R.id.layout_pk);
        leftText = activity.findViewById(R.id.txt_pk_left);
        rightText = activity.findViewById(R.id.txt_pk_right);
        timeText = activity.findViewById(R.id.txt_pk_time);
        leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pk != null && pk.getLeft_pk_user() != null) {
                    GiftPanelController.this.listener.onPkUser(pk.getLeft_pk_user());
                }
            }
        });
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pk != null && pk.getRight_pk_user() != null) {
                    GiftPanelController.this.listener.onPkUser(pk.getRight_pk_user());
                }
            }
        });
    }

    /** The room's running PK when the room was entered. */
    public void showPkHistory(PkActionInfoP pk) {
        setPkInfo(pk);
    }

    public void hidePkHistory() {
        release();
        // With pk cleared, the next updatePk takes its answer as a whole new PK.
        pk = null;
        bar.setVisibility(View.GONE);
    }

    /** A PK was started: shows it and counts down to its end (expire_at, Unix seconds). */
    public void setPkInfo(PkActionInfoP pk) {
        this.pk = pk;
        show();
        release();
        // Example: expire_at 1,000,100 s with a clock of 1,000,040,000 ms leaves 60,000 ms, shown
        // as 60s and counting down. An end already passed starts no timer and leaves the time text
        // as it was.
        long left = pk.getExpire_at() * 1000L - System.currentTimeMillis();
        if (left > 0) {
            timer = new CountDownTimer(left, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    timeText.setText(millisUntilFinished / 1000 + "s");
                }

                @Override
                public void onFinish() {
                    timeText.setText("");
                }
            }.start();
        }
    }

    /** New scores (or the result) of the PK shown. */
    public void updatePk(PkActionInfoP update) {
        if (pk == null) {
            pk = update;
        } else if (update.getLeft_pk_user() != null && update.getRight_pk_user() != null) {
            // Only the scores are copied, keeping the stored users and end. An update lacking a
            // side changes nothing but is still checked for the end.
            pk.getLeft_pk_user().setScore(update.getLeft_pk_user().getScore());
            pk.getRight_pk_user().setScore(update.getRight_pk_user().getScore());
        }
        show();
        if (update.isIs_over()) {
            hidePkHistory();
        }
    }

    private void show() {
        if (pk == null || pk.getLeft_pk_user() == null || pk.getRight_pk_user() == null) {
            return;
        }
        leftText.setText(pk.getLeft_pk_user().getNickname() + " " + pk.getLeft_pk_user().getScore());
        // The right side reads score first, mirroring the left.
        rightText.setText(pk.getRight_pk_user().getScore() + " " + pk.getRight_pk_user().getNickname());
        bar.setVisibility(View.VISIBLE);
    }

    public void release() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
