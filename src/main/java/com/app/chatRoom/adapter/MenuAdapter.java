/*
 * Backs a room's more-menu with one entry per MenuActionItemB. setItems replaces the whole list,
 * addItem adds an entry only when no entry has the same action, and removeItem drops every entry
 * with that action; each change refreshes the list. A tap passes the entry to the presenter:
 * entries with menuType 1 go to handleMenuAction and all others go to openMenuItem.
 */
package com.app.chatRoom.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatroomwidget.R;
import com.app.model.protocol.bean.MenuActionItemB;

import java.util.List;

/**
 * The entries of a room's more-menu (one per action); a tap goes to the presenter (a config entry
 * by its type or url, a built-in one by its action).
 */
public class MenuAdapter extends BaseAdapter {
    /**
     * This is the caller's list, changed in place by setItems, addItem and removeItem.
     */
    private final List<MenuActionItemB> items;
    private final LiveRoomPresenter presenter;

    public MenuAdapter(List<MenuActionItemB> items, LiveRoomPresenter presenter) {
        this.items = items;
        this.presenter = presenter;
    }

    public void setItems(List<MenuActionItemB> list) {
        // Clearing and then adding keeps the same list object the caller passed in.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /** Adds the entry unless one with its action is there. */
    public void addItem(MenuActionItemB item) {
        for (MenuActionItemB i : items) {
            // TextUtils.equals treats two null actions as equal, so at most one entry without an
            // action can be added.
            if (TextUtils.equals(i.action, item.action)) {
                return;
            }
        }
        items.add(item);
        notifyDataSetChanged();
    }

    /** Removes the entries with the item's action. */
    public void removeItem(MenuActionItemB item) {
        // The loop walks backwards so that removing an entry does not shift an index that is still
        // to be visited.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(items.get(i).action, item.action)) {
                items.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MenuActionItemB getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_menu, parent, false));
        final MenuActionItemB item = items.get(position);
        view.setText(title(item));
        // The view's selected state follows the item's select flag, so the layout can style
        // selected entries differently.
        view.setSelected(item.select);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.menuType == 1) { // from the server's menu config: by its type or url
                    presenter.handleMenuAction(item);
                } else {
                    presenter.openMenuItem(item);
                }
            }
        });
        return view;
    }

    /**
     * A non-empty name wins. Otherwise a known action gets a fixed label, and any other action is
     * shown as its own text.
     */
    private static String title(MenuActionItemB item) {
        if (!TextUtils.isEmpty(item.getName())) {
            return item.getName();
        }
        // String.valueOf turns a null action into "null", so the switch never gets null and falls
        // to the default.
        switch (String.valueOf(item.action)) {
            case "action_theme":
                return "主题";
            case "action_muisc":
                return "音乐";
            case "action_manager":
                return "管理员";
            case "audio_profile":
                return "高音质";
            case "homeland":
                return "家园";
            default:
                // For example, an action "share" with no name shows "share".
                return String.valueOf(item.action);
        }
    }
}
