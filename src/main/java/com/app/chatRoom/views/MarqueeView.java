/*
 * Cycles through texts on one TextView. The next runnable shows the text at index modulo the list
 * size and then posts itself again every MILLIS, so the loop runs until stopScroll is called or
 * the list is empty.
 */
package com.app.chatRoom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.app.model.protocol.bean.MarqueeB;

import java.util.ArrayList;
import java.util.List;

/**
 * A line that shows its texts one after another while scrolling.
 */
public class MarqueeView extends TextView {
    private static final long MILLIS = 3000;
    private final List<MarqueeB> texts = new ArrayList<>();
    private int index;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // An empty list ends the loop without posting again; after setTextList, startScroll
            // must be called to resume.
            if (texts.isEmpty()) {
                return;
            }
            // With three texts, index runs 0, 1, 2, 3 and the texts shown are 0, 1, 2, 0.
            MarqueeB text = texts.get(index++ % texts.size());
            setText(text.getPrefix() + text.getAction() + text.getContent());
            postDelayed(this, MILLIS);
        }
    };

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextList(List<MarqueeB> list) {
        texts.clear();
        texts.addAll(list);
        // A running loop picks up the new list at its next step, starting from the first text.
        index = 0;
    }

    public void startScroll() {
        // Removing any pending run first keeps a second startScroll from starting a second loop.
        removeCallbacks(next);
        post(next);
    }

    public void stopScroll() {
        removeCallbacks(next);
    }
}
