// Stand-in for the Hyphenate (Easemob) IM SDK, not served: keeps the conversations of this device,
// newest message last; a sent message is stored in its conversation at once.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<EMMessageListener> listeners = new ArrayList<>();

    public Map<String, EMConversation> getAllConversations() {
        return conversations;
    }

    public EMConversation getConversation(String id) {
        return conversations.get(id);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation(id, type);
            conversations.put(id, conversation);
        }
        return conversation;
    }

    public void sendMessage(EMMessage message) {
        // This stub sends nothing and marks the message SUCCESS at once, while the SDK sends it to
        // the server asynchronously.
        message.setStatus(EMMessage.Status.SUCCESS);
        saveMessage(message);
    }

    /** Stores the message in its conversation (once); a received one is told to the listeners. */
    public void saveMessage(EMMessage message) {
        EMConversation conversation = getConversation(message.conversationId(), message.getChatType() == EMMessage.ChatType.GroupChat
                ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat, true);
        if (conversation.appendMessage(message) && message.direct() == EMMessage.Direct.RECEIVE) {
            for (EMMessageListener listener : new ArrayList<>(listeners)) {
                listener.onMessageReceived(Collections.singletonList(message));
            }
        }
    }

    public void deleteConversation(String id, boolean deleteMessages) {
        conversations.remove(id);
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    void clear() {
        conversations.clear();
    }
}
