/*
 * Shows a one-to-one or group conversation held by ChatManager and sends text through it. Setup
 * reads the MessageChatForm, logs the current user into ChatManager, builds an adapter over
 * messages, loads it, and registers for incoming messages. onDestroy removes that registration.
 * Sending and receiving do not append messages; they reload the whole list from ChatManager.
 * Subclasses may replace title() and send(me, text).
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.controller.AppControllerFacade;
import com.app.controller.ControllerLocator;
import com.app.form.MessageChatForm;
import com.app.hx.chat.ChatManager;
import com.app.model.protocol.UserDetailP;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.sohu.nuannuan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One-to-one chat with the user of the MessageChatForm: the conversation's messages and a box to
 * send text.
 */
public class ChatActivity extends YWBaseActivity implements EMMessageListener {
    /** MessageChatForm.whereFrom of a chat opened after sending a talent a gift. */
    public static final String WHERE_FROM_GIFT = "gift";

    /**
     * Protected so subclasses can read it in title() and send(). The chat is a group chat when
     * getGroupChat() is non-null.
     */
    protected MessageChatForm chatForm;
    /**
     * This backs the adapter and is only ever refilled whole, in reload.
     */
    private final List<EMMessage> messages = new ArrayList<>();
    private BaseAdapter adapter;
    private EditText input;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat);
        super.onCreateContent(savedInstanceState);
        // Must be set before title(), which reads toNickName from it.
        chatForm = (MessageChatForm) getParam();
        setTitle(title());
        setLeftFinishIcon();
        UserDetailP me = AppControllerFacade.getFormController().getCurrentUser();
        // The ChatManager login is skipped when there is no current user.
        if (me != null) {
            ChatManager.getInstance().login(me.getId());
        }
        input = findViewById(R.id.edt_chat_input);
        ListView list = findViewById(R.id.list_chat);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return messages.size();
            }

            @Override
            public EMMessage getItem(int position) {
                return messages.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.item_chat_message, parent, false);
                }
                EMMessage message = getItem(position);
                boolean mine = message.direct() == EMMessage.Direct.SEND;
                TextView name = convertView.findViewById(R.id.txt_chat_name);
                // Your own messages and all group messages take the sender name stored in the
                // message, or "" if absent. Incoming one-to-one messages use the form's
                // toNickName.
                name.setText(mine || chatForm.getGroupChat() != null ? message.getStringAttribute("chat_from_nick_name", "") : chatForm.toNickName);
                TextView text = convertView.findViewById(R.id.txt_chat_content);
                // a share (a room, a joke) shows its title; a tap opens its link
                boolean share = "ShareType".equals(message.getStringAttribute("Chat_SupportType", ""));
                text.setText(share ? message.getStringAttribute("shareContent_title", "") : message.getBody() == null ? "" : message.getBody().getMessage());
                // Plain text gets a null listener so a recycled row cannot keep the click of an
                // earlier share.
                text.setOnClickListener(share ? v -> ControllerLocator.getAppController().getFunctionRouter().openUrl(message.getStringAttribute("shareContent_ClickUrl", "")) : null);
                text.setGravity(mine ? android.view.Gravity.END : android.view.Gravity.START);
                name.setGravity(text.getGravity());
                return convertView;
            }
        };
        list.setAdapter(adapter);
        findViewById(R.id.btn_chat_send).setOnClickListener(v -> send());
        reload();
        // Registered last, after the adapter exists, because onMessageReceived calls reload, which
        // uses it.
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    private void send() {
        String text = input.getText().toString().trim();
        // Whitespace-only input sends nothing and leaves the box as it was.
        if (text.isEmpty()) {
            showToast("不能发送空白消息");
            return;
        }
        UserDetailP me = AppControllerFacade.getFormController().getCurrentUser();
        // With no current user, an empty UserDetailP is passed so sending still goes ahead.
        send(me == null ? new UserDetailP() : me, text);
        input.setText("");
        // Your sent message then appears by re-reading the conversation, not by being added
        // locally.
        reload();
    }

    protected String title() {
        return chatForm.toNickName;
    }

    protected void send(UserDetailP me, String text) {
        ChatManager.getInstance().sendText(chatForm, me, text);
    }

    private void reload() {
        messages.clear();
        boolean group = chatForm.getGroupChat() != null;
        // A group chat is fetched by its group_id with the group flag set; a one-to-one chat by
        // toUserId.
        messages.addAll(ChatManager.getInstance().getMessages(group ? chatForm.getGroupChat().getGroup_id() : chatForm.toUserId, group));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMessageReceived(List<EMMessage> received) {
        // Any arriving message, for any conversation, triggers a reload. It runs on the UI thread
        // because it changes the adapter's data.
        runOnUiThread(this::reload);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the client from calling a destroyed screen.
        EMClient.getInstance().chatManager().removeMessageListener(this);
        super.onDestroy();
    }

    public static final String FROM_MATCH_GAME = "match_game";

    /** MessageChatForm.whereFrom: the chat was opened by the router. */
    public static final String WHERE_FROM_CHAT = "chat";

    /** The other user's call or online state changed (type, status): the messages are shown again. */
    public void updateState(int type, int status) {
        // adapter is null until onCreateContent runs, and then there is nothing to redraw.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
