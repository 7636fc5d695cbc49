/*
 * Builds the owner's theme panel the same way as the emoji panel, reusing EffectManager's page
 * size and pager adapter and ItemAdapter's cells and dots. Each cell shows the theme's picture and
 * name, with a tick before the name when its picture URL equals currentUrl. A tap sends the theme
 * id and whether the presenter's current commons id equals that id, so the in-use flag sent on a
 * tap comes from the presenter, not from currentUrl. One shared instance holds the listener and
 * the pager, and release clears both.
 */
package com.app.chatRoom.seat;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatroomwidget.R;
import com.app.model.protocol.bean.ThemeB;

import java.util.ArrayList;
import java.util.List;

import lib.common.image.ImageLoader;

/**
 * The themes panel of a room owner: the themes in pages, the one in use marked; a tapped theme
 * goes to the listener with whether it is the one in use (taken off) or not (put on).
 */
public class ThemeManager {
    private static ThemeManager instance;
    private SeatToggleListener listener;
    private ViewPager pager;

    public static synchronized ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    public void setListener(SeatToggleListener listener) {
        this.listener = listener;
    }

    /** currentUrl: the picture of the theme in use. */
    public void init(Activity activity, LiveRoomPresenter presenter, LinearLayout indicator, ViewPager pager,
                     List<ThemeB> themes, final String currentUrl, boolean cp) {
        this.pager = pager;
        final ImageLoader imageLoader = new ImageLoader(0);
        List<android.view.View> pages = new ArrayList<>();
        for (int start = 0; start < themes.size(); start += EffectManager.PAGE_SIZE) {
            GridView grid = new GridView(activity);
            grid.setNumColumns(4);
            // Paged like the emoji panel: 10 themes give pages of 8 and 2. subList is a view of
            // themes, so that list must not change structurally while the panel is shown.
            List<ThemeB> page = themes.subList(start, Math.min(themes.size(), start + EffectManager.PAGE_SIZE));
            grid.setAdapter(new ItemAdapter<ThemeB>(activity, page, R.layout.item_room_emoji) {
                @Override
                void bind(View view, int position, final ThemeB theme) {
                    imageLoader.displayImage(theme.getImage_url(), (ImageView) view.findViewById(R.id.img_emoji));
                    // An empty or null currentUrl marks no theme; otherwise the match is exact
                    // string equality.
                    boolean inUse = !TextUtils.isEmpty(currentUrl) && currentUrl.equals(theme.getImage_url());
                    ((TextView) view.findViewById(R.id.txt_emoji_name)).setText(inUse ? "✓ " + theme.getName() : theme.getName());
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // The listener and the presenter's id are both read at tap time,
                                // so they reflect the state when the theme is tapped, not when the
                                // panel was built.
                                listener.onSeatToggled(theme.getId(), presenter.getCommonsId() == theme.getId());
                            }
                        }
                    });
                }
            });
            pages.add(grid);
        }
        pager.setAdapter(new EffectManager.ViewsPagerAdapter(pages));
        ItemAdapter.dots(activity, indicator, pages.size(), pager);
    }

    public void release() {
        listener = null;
        if (pager != null) {
            // Dropping the adapter empties the pager; with listener set to null, any cell still
            // shown ignores taps.
            pager.setAdapter(null);
            pager = null;
        }
    }
}
