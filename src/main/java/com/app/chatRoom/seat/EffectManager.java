/*
 * Builds the emoji panel into a ViewPager. bindPager cuts the emoji list into pages of PAGE_SIZE,
 * gives each page a four-column grid backed by an ItemAdapter, and sets up the page dots through
 * ItemAdapter.dots. One shared instance holds the tap callback and the bound pager, and a tap
 * reaches the callback only if one is set at the moment of the tap. release clears both, so the
 * pager empties and taps go nowhere until the next bind.
 */
package com.app.chatRoom.seat;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.chatroomwidget.R;
import com.app.model.protocol.bean.EmojiB;

import java.util.ArrayList;
import java.util.List;

import lib.common.image.ImageLoader;

/**
 * The emoji panel of a room: the emojis in pages of PAGE_SIZE with a dot per page; a tapped emoji
 * goes to the callback.
 */
public class EffectManager {
    /**
     * With four columns, eight items fill two rows per page; ThemeManager pages with the same
     * size.
     */
    static final int PAGE_SIZE = 8;
    private static EffectManager instance;
    private RocketListener callback;
    private ViewPager pager;

    public static synchronized EffectManager getInstance() {
        if (instance == null) {
            instance = new EffectManager();
        }
        return instance;
    }

    public void setCallback(RocketListener callback) {
        this.callback = callback;
    }

    public void bindPager(final Activity activity, final List<EmojiB> emojis, LinearLayout indicator, ViewPager pager) {
        this.pager = pager;
        final ImageLoader imageLoader = new ImageLoader(0);
        final List<View> pages = new ArrayList<>();
        // For example, 19 emojis give pages starting at 0, 8 and 16 with 8, 8 and 3 items, plus
        // three dots. An empty list gives no pages and no dots.
        for (int start = 0; start < emojis.size(); start += PAGE_SIZE) {
            GridView grid = new GridView(activity);
            grid.setNumColumns(4);
            // subList is a view of emojis, not a copy, so that list must not be structurally
            // changed while the panel is shown.
            final List<EmojiB> page = emojis.subList(start, Math.min(emojis.size(), start + PAGE_SIZE));
            // first turns a grid position into a place in the whole list: the third emoji on the
            // second page is reported as 8 + 2 = 10.
            final int first = start;
            grid.setAdapter(new ItemAdapter<EmojiB>(activity, page, R.layout.item_room_emoji) {
                @Override
                void bind(View view, final int position, final EmojiB emoji) {
                    imageLoader.displayImage(emoji.getImage_url(), (ImageView) view.findViewById(R.id.img_emoji));
                    ((android.widget.TextView) view.findViewById(R.id.txt_emoji_name)).setText(emoji.getName());
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // callback is read when the tap happens, so a release or a later
                            // setCallback also applies to panels already shown.
                            if (callback != null) {
                                callback.onEmojiClicked(first + position, emoji);
                            }
                        }
                    });
                }
            });
            pages.add(grid);
        }
        pager.setAdapter(new ViewsPagerAdapter(pages));
        ItemAdapter.dots(activity, indicator, pages.size(), pager);
    }

    public void release() {
        callback = null;
        if (pager != null) {
            pager.setAdapter(null);
            pager = null;
        }
    }

    /** The pages of a panel. */
    static class ViewsPagerAdapter extends PagerAdapter {
        private final List<View> pages;

        ViewsPagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own view, so identity is the test.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // pages keeps the view instances, so the same view is added again each time its page
            // is instantiated; destroyItem only takes it off the container.
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
