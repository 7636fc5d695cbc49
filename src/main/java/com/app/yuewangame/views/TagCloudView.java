/*
 * Rebuilds all tag views on each setTags and styles each from the size and colour settings in
 * force at that moment, so setmTagSize and setMulticolor must come before setTags to affect the
 * tags. Each tag's click handler captures its own index, and that index is the position reported.
 */
package com.app.yuewangame.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.flowlayout.FlowLayout;
import com.sohu.nuannuan.R;

import java.util.List;

/**
 * Tags in rows that wrap; each tag is a TextView, its child index is its position in the list
 * given to setTags, and a tap reports that position.
 */
public class TagCloudView extends FlowLayout {
    private OnTagClickListener listener;
    /**
     * Tag i takes COLORS[i % 5], so with seven tags the sixth and seventh reuse the first two
     * colours.
     */
    private static final int[] COLORS = {0xFFFF7A9C, 0xFF5DA9FF, 0xFFFFA94D, 0xFF6CCB8B, 0xFFA68BFF};
    private int tagSize;
    private boolean multicolor;

    public interface OnTagClickListener {
        void onTagClick(int position);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    /** The tags' text size, in sp (0: the default). */
    public void setmTagSize(int size) {
        tagSize = size;
    }

    /** Each tag in a colour of its own. */
    public void setMulticolor(boolean multicolor) {
        this.multicolor = multicolor;
    }

    public void setTags(List<String> tags) {
        // Clearing first makes setTags replace the old tags; a null list throws
        // NullPointerException at size().
        removeAllViews();
        int pad = dp(12), margin = dp(6);
        for (int i = 0; i < tags.size(); i++) {
            final int position = i;
            TextView tag = new TextView(getContext());
            tag.setText(tags.get(i));
            tag.setTextColor(multicolor ? COLORS[i % COLORS.length] : Color.parseColor("#FF666666"));
            if (tagSize > 0) {
                tag.setTextSize(tagSize);
            }
            // Horizontal padding is 12 dp and vertical padding is half of it, computed on the
            // pixel value: at density 3 that is 36 px and 18 px.
            tag.setPadding(pad, pad / 2, pad, pad / 2);
            tag.setBackgroundResource(R.drawable.activity_selecttag_background_tagcloudview_light_selector);
            tag.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onTagClick(position);
                }
            });
            MarginLayoutParams lp = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, margin, margin, margin);
            addView(tag, lp);
        }
    }

    /**
     * Converts dp to pixels with the display density and truncates, e.g. 6 dp at density 2.75 is
     * 16.5, giving 16.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
