/*
 * Flies a gift picture between seats that are looked up by index in the positions array. flyToSeat
 * animates the given view itself, while flyToSeats adds one copy to the parent per target seat and
 * removes each copy when its flight ends. Both go through fly, which puts the view at the start
 * seat as translations and animates it to the end seat.
 */
package lib.common.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import lib.common.chat.ChatItem;

/**
 * Flies a gift's picture from the sender's seat to the receiver's seat(s) (seat indexes into the
 * positions; the picture is hidden again when it arrives).
 */
public class GiftFlyAnimator {
    private static final long MILLIS = 1000;

    public static void flyToSeat(final ImageView icon, int from, int to, ChatItem[] positions) {
        // If either seat is missing, or positions is null, there is no flight at all.
        ChatItem start = find(positions, from);
        ChatItem end = find(positions, to);
        if (start == null || end == null) {
            return;
        }
        fly(icon, start, end);
    }

    /** To every seat of seats, with a copy of the picture each, taken off the parent when it arrives. */
    public static void flyToSeats(List<Integer> seats, ViewGroup parent, ImageView icon, int from, int to, ChatItem[] positions) {
        ChatItem start = find(positions, from);
        if (start == null) {
            return;
        }
        for (Integer seat : seats) {
            ChatItem end = find(positions, seat);
            if (end == null) {
                continue;
            }
            final ImageView copy = new ImageView(icon.getContext());
            copy.setImageDrawable(icon.getDrawable());
            parent.addView(copy, new ViewGroup.LayoutParams(icon.getWidth(), icon.getHeight()));
            // This is queued on the copy's animator before fly starts it, so it runs when that
            // flight ends.
            copy.animate().withEndAction(() -> parent.removeView(copy));
            fly(copy, start, end);
        }
    }

    private static void fly(final ImageView view, ChatItem start, ChatItem end) {
        view.setVisibility(View.VISIBLE);
        // Seat x/y are used as translations: start (100, 200) and end (300, 50) move the view
        // between them over 1000 ms.
        view.setTranslationX(start.x);
        view.setTranslationY(start.y);
        view.animate().translationX(end.x).translationY(end.y).setDuration(MILLIS).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.INVISIBLE);
            }
        }).start();
    }

    private static ChatItem find(ChatItem[] positions, int index) {
        if (positions == null) {
            return null;
        }
        // The first matching index wins, so a later duplicate is never reached.
        for (ChatItem item : positions) {
            if (item.index == index) {
                return item;
            }
        }
        return null;
    }
}
