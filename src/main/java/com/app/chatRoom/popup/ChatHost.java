package com.app.chatRoom.popup;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

/**
 * The "send again" button shown after a gift can be sent in a row: it counts down the seconds
 * left; a tap sends the same gift again (the listener), the end of the count hides it.
 */
public class ChatHost {
    public interface ChatHostListener {
        void sendContinueGift();
    }

    private static final long SECONDS = 5;
    private final View button;
    private ChatHostListener listener;
    private CountDownTimer timer;

    public ChatHost(View button) {
        this.button = button;
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.sendContinueGift();
                }
            }
        });
    }

    public void setListener(ChatHostListener listener) {
        this.listener = listener;
    }

    /** Shows the count of the row (count) and starts the seconds again. */
    public void setContinueCount(final int count) {
        release();
        timer = new CountDownTimer(SECONDS * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (button instanceof TextView) {
                    ((TextView) button).setText("连送 x" + count + "  " + (millisUntilFinished / 1000 + 1) + "s");
                }
            }

            @Override
            public void onFinish() {
                button.setVisibility(View.GONE);
            }
        }.start();
    }

    public void release() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
