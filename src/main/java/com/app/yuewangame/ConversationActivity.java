/*
 * Lists the chat conversations the ChatListPresenter delivers, under an entry that opens the
 * system notices. On each resume it asks the presenter for conversations and notices; the
 * presenter answers through showConversations and showNotify. Each row takes its name, text and
 * tap target from the conversation's last message, plus the unread count. A group row opens the
 * group through the router; any other row opens ChatActivity with a MessageChatForm built from
 * that message.
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.controller.ControllerLocator;
import com.app.form.MessageChatForm;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.SysnotifyChatP;
import com.app.yuewangame.model.ConversationView;
import com.app.yuewangame.presenter.ChatListPresenter;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.sohu.nuannuan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversations, newest first, under the system notices' entry; a row opens the chat.
 */
public class ConversationActivity extends YWBaseActivity implements ConversationView {
    /**
     * Built once in getPresenter and reused on every later call.
     */
    private ChatListPresenter presenter;
    /**
     * Replaced whole each time showConversations runs.
     */
    private final List<EMConversation> conversations = new ArrayList<>();
    private BaseAdapter adapter;
    private TextView noticeText;

    @Override
    protected ChatListPresenter getPresenter() {
        if (presenter == null) {
            presenter = new ChatListPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_conversation);
        super.onCreateContent(savedInstanceState);
        setTitle("消息");
        setLeftFinishIcon();
        noticeText = findViewById(R.id.txt_conversation_notice);
        findViewById(R.id.ll_conversation_notice).setOnClickListener(v -> goTo(SysnotifyActivity.class));
        ListView list = findViewById(R.id.list_conversation);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return conversations.size();
            }

            @Override
            public EMConversation getItem(int position) {
                return conversations.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(ConversationActivity.this).inflate(R.layout.item_conversation, parent, false);
                }
                // All of the row's text and its tap target come from this message.
                EMMessage last = getItem(position).getLastMessage();
                ((TextView) convertView.findViewById(R.id.txt_conversation_name)).setText(nickname(last));
                ((TextView) convertView.findViewById(R.id.txt_conversation_last)).setText(last.getBody() == null ? "" : last.getBody().getMessage());
                int unread = getItem(position).getUnreadMsgCount();
                ((TextView) convertView.findViewById(R.id.txt_conversation_unread)).setText(unread > 0 ? String.valueOf(unread) : "");
                convertView.setOnClickListener(v -> {
                    if (last.getChatType() == EMMessage.ChatType.GroupChat) { // a group's row opens the group's chat
                        ControllerLocator.getAppController().getFunctionRouter().openUrl("app://group_chats/detail?id=" + last.getIntAttribute("extra_group_chat_id", 0));
                        return;
                    }
                    MessageChatForm form = new MessageChatForm();
                    // The conversation id becomes the chat's toUserId.
                    form.toUserId = getItem(position).conversationId();
                    form.toNickName = nickname(last);
                    // If the last message was sent by you, the other person is its receiver, so
                    // chat_to_avatar is used; otherwise chat_from_avatar. A missing attribute
                    // gives "".
                    form.toUserAvatar = last.getStringAttribute(last.direct() == EMMessage.Direct.SEND ? "chat_to_avatar" : "chat_from_avatar", "");
                    goTo(ChatActivity.class, form);
                });
                return convertView;
            }
        };
        list.setAdapter(adapter);
    }

    /** The other side's name (a group's name), as the message carries it. */
    private static String nickname(EMMessage message) {
        if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            // Uses the group name stored in the message, falling back to the conversation id.
            return message.getStringAttribute("extra_group_name", message.conversationId());
        }
        // Uses the same direction rule as the avatar: sent means the receiver's nickname, received
        // means the sender's. The conversation id is the fallback, so a row is never left without
        // a name.
        return message.getStringAttribute(message.direct() == EMMessage.Direct.SEND ? "chat_to_nick_name" : "chat_from_nick_name", message.conversationId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means unread counts and last messages are current after
        // returning from a chat.
        presenter.loadConversations();
        presenter.requestNotify();
    }

    @Override
    public void showConversations(List<EMConversation> list) {
        conversations.clear();
        conversations.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * This screen shows no common results, so the call is ignored.
     */
    @Override
    public void showCommons(CommomsResultP commons) {
    }

    @Override
    public void showNotify(SysnotifyChatP notify) {
        // Shows the first notice's content, or a placeholder when the list is null or empty.
        noticeText.setText(notify.getNotices() == null || notify.getNotices().isEmpty() ? "暂无通知" : notify.getNotices().get(0).getContent());
    }
}
