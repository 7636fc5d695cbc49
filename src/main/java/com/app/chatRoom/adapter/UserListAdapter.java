/*
 * Turns a list of LiveSeatB chat messages into list rows, each with a name, a text and an optional
 * result picture. The add, set and clear methods change the held list and then call
 * notifyDataSetChanged, so the list view asks getCount and getView again. getView binds one row
 * per call, fills the content by msgType and only then decides how the name reads.
 */
package com.app.chatRoom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.chatroomwidget.R;
import com.app.model.protocol.bean.LiveSeatB;

import java.util.ArrayList;
import java.util.List;

import lib.common.image.ImageLoader;

/**
 * The chat of a room, a line per message: msgType 1 someone entered, 2 a game's result (its
 * picture), 3-6 notices of the room, others what a user said. A tap on a name goes to the click
 * listener with the message as the view's tag.
 */
public class UserListAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied: the add and clear methods change the very list the caller
     * passed in. A null list is replaced by a new empty one.
     */
    private final List<LiveSeatB> messages;
    private final Context context;
    private final ImageLoader imageLoader;
    private final View.OnClickListener listener;

    public UserListAdapter(List<LiveSeatB> messages, Context context, ImageLoader imageLoader, View.OnClickListener listener) {
        this.messages = messages != null ? messages : new ArrayList<LiveSeatB>();
        this.context = context;
        this.imageLoader = imageLoader;
        this.listener = listener;
    }

    public void addMessage(LiveSeatB message) {
        messages.add(message);
        notifyDataSetChanged();
    }

    public void addMessages(List<LiveSeatB> list) {
        messages.addAll(list);
        notifyDataSetChanged();
    }

    public void setMessages(List<LiveSeatB> list) {
        messages.clear();
        messages.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        messages.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public LiveSeatB getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so an id does not follow its message when rows are inserted or
        // removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_room_chat, parent, false);
        LiveSeatB message = messages.get(position);
        TextView name = view.findViewById(R.id.txt_chat_name);
        TextView content = view.findViewById(R.id.txt_chat_content);
        ImageView result = view.findViewById(R.id.img_chat_result);
        String nickname = TextUtils.isEmpty(message.getNickname()) ? "" : message.getNickname();
        name.setText(nickname);
        // The row's own message rides on the name view as its tag, so the one shared click
        // listener can tell which message was tapped.
        name.setTag(message);
        name.setOnClickListener(listener);
        // Rows are recycled, so the picture is hidden first. Only a type-2 row with a result shows
        // it again.
        result.setVisibility(View.GONE);
        switch (message.getMsgType()) {
            case 1:
                content.setText(TextUtils.isEmpty(message.getLiveMsg()) ? "进入房间" : message.getLiveMsg());
                break;
            case 2:
                content.setText("");
                if (message.getGameResult() != null && message.getGameResult().length > 0) {
                    // Only the first entry of the result array is shown, used as a drawable
                    // resource id.
                    result.setImageResource(message.getGameResult()[0]);
                    result.setVisibility(View.VISIBLE);
                }
                break;
            default:
                content.setText(message.getLiveMsg());
                break;
        }
        // The name is decided after the switch. Types 3 to 6 show no name, and type 1 keeps the
        // bare nickname. Any other type with a nickname gets a colon suffix: for example, Ann with
        // type 2 or 7 shows "Ann: ".
        if (message.getMsgType() >= 3 && message.getMsgType() <= 6) {
            name.setText("");
        } else if (!TextUtils.isEmpty(nickname) && message.getMsgType() != 1) {
            name.setText(nickname + ": ");
        }
        return view;
    }
}
