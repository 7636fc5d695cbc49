/*
 * Shows at most three cards from a CardAdapter at a time and rebuilds all its children from the
 * top index after every change. Liking or disliking first asks the listener whether to intercept.
 * If not, it reports the top card, moves top on by one and rebuilds. After each rebuild that
 * leaves cards, the listener gets onTopCardChanged, and it gets onLoadMore once top reaches the
 * adapter's count. setAdapter must come before any like or dislike. The item space and the
 * listener should be set before setAdapter, because that first rebuild reads them.
 */
package com.app.yuewangame.matchCP;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A stack of cards, the adapter's first card on top and the next ones showing beneath it, each
 * lower by the item space. Liking or disliking takes the top card away; when the last one goes the
 * listener is asked for more.
 */
public class CardView extends FrameLayout {
    private static final int VISIBLE_CARDS = 3;
    private CardAdapter adapter;
    private OnCardClickListener listener;
    private Activity ctx;
    private int itemSpace;
    /**
     * Adapter index of the card shown on top; every card before it has already been liked or
     * disliked.
     */
    private int top;

    public interface OnCardClickListener {
        void onLikeCard(View cardView);

        void onDislikeCard(View cardView);

        void onLoadMore();

        void onTopCardChanged(View cardView);

        void onCardClick(View view, int position);

        boolean interceptClick();

        boolean interceptLike();

        boolean interceptDislike();

        void onDragStart();

        void onDragEnd();
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCtx(Activity ctx) {
        this.ctx = ctx;
    }

    public void setItemSpace(int itemSpace) {
        this.itemSpace = itemSpace;
    }

    public void setOnCardClickListener(OnCardClickListener listener) {
        this.listener = listener;
    }

    public void setAdapter(CardAdapter adapter) {
        this.adapter = adapter;
        // Starts again from the adapter's first card.
        top = 0;
        showCards();
    }

    /**
     * When interceptLike returns true, no card is removed and no callback runs.
     */
    public void likeCard(boolean animate) {
        if (listener == null || !listener.interceptLike()) {
            removeTopCard(true);
        }
    }

    public void dislikeCard(boolean animate) {
        if (listener == null || !listener.interceptDislike()) {
            removeTopCard(false);
        }
    }

    /**
     * Returns at once when there is no adapter or every card is gone, that is, when top is at or
     * past the count. Extra taps after the end therefore do nothing.
     */
    private void removeTopCard(boolean like) {
        if (adapter == null || top >= adapter.getCount()) {
            return;
        }
        // The top card is the last child added, because showCards adds the deepest card first.
        View card = getChildAt(getChildCount() - 1);
        if (listener != null) {
            if (like) {
                listener.onLikeCard(card);
            } else {
                listener.onDislikeCard(card);
            }
        }
        // top moves on before the rebuild, so the next card becomes the top one. With 5 cards and
        // top 3, top becomes 4 and one card is left.
        top++;
        showCards();
        // Fires when the last card goes: with 3 cards, removing the third makes top 3, which
        // equals the count of 3.
        if (top >= adapter.getCount() && listener != null) {
            listener.onLoadMore();
        }
    }

    private void showCards() {
        removeAllViews();
        // With 5 cards and top 3, this gives min(3, 2) = 2 cards, at positions 3 and 4.
        int count = Math.min(VISIBLE_CARDS, adapter.getCount() - top);
        // Cards are added from the deepest up to the top one. FrameLayout draws later children
        // over earlier ones, so the top card ends up above the rest.
        for (int i = count - 1; i >= 0; i--) {
            // Copied into a final local so the click listener keeps this card's adapter position.
            final int position = top + i;
            View card = adapter.getView(position, null, this);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Each card sits i item spaces lower than the top card; with an itemSpace of 20, the
            // third card's margin is 40.
            params.topMargin = i * itemSpace;
            addView(card, params);
            card.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so a listener set after the cards were
                    // built still gets the click.
                    if (listener != null && !listener.interceptClick()) {
                        listener.onCardClick(v, position);
                    }
                }
            });
        }
        if (count > 0 && listener != null) {
            listener.onTopCardChanged(getChildAt(getChildCount() - 1));
        }
    }
}
