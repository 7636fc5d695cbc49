/*
 * Presenter that feeds a conversation view. It reads every chat conversation from the Hyphenate
 * EMClient chat manager and keeps the ones that have at least one message. It orders them newest
 * first by the time of their last message and hands the list to the view. Server calls go through
 * the UserController singleton: fetching common settings, requesting the system-notification chat
 * list, and dismissing by user id. loadConversations fills the view directly, while the other
 * loads report back through the view from their callbacks.
 */
package com.app.yuewangame.presenter;

import android.util.Pair;

import com.app.controller.DataCallback;
import com.app.controller.user.UserController;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.SysnotifyChatP;
import com.app.model.protocol.UserDetailP;
import com.app.yuewangame.model.ConversationView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import framework.core.presenter.BasePresenter;
import framework.core.view.RoomContractView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
* 最新会话列表Presenter处理类
*/
public class ChatListPresenter extends BasePresenter {
    private ConversationView view;
    private UserController controller;

    public ChatListPresenter(ConversationView view) {
        super();
        this.view = view;
        this.controller = UserController.getInstance();
    }

    @Override
    public RoomContractView getView() {
        return view;
    }


    /**
     * 排序会话
     *
     * @param conversationAndTimes 会话与消息创建时间结合
     */
    private void sortConversations(List<Pair<Long, EMConversation>> conversationAndTimes) {
        // Sorts by the Long timestamp, largest first. For example, compare(100, 200) returns 1, so
        // the pair with time 200 is placed before the pair with time 100. Equal timestamps return
        // 0, and since Collections.sort is stable, such pairs keep the order in which the map
        // yielded them.
        Collections.sort(conversationAndTimes, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(Pair<Long, EMConversation> pair1, Pair<Long, EMConversation> pair2) {
                // Uses equals because == on two boxed Long values compares references. The >
                // comparison below unboxes, so it compares values.
                if (pair1.first.equals(pair2.first)) {
                    return 0;
                } else if (pair2.first > pair1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
    }

    public void loadCommons() {
        controller.fetchCommonsAll(new DataCallback<CommomsResultP>() {
            @Override
            public void dataCallback(CommomsResultP object) {
                // A result that checkCallbackData rejects is dropped, and the view is not called
                // at all.
                if (!checkCallbackData(object, false)) {
                    return;
                }
                if (object.isErrorNone()) {
                    view.showCommons(object);
                }
            }
        });
    }

    /**
     * 获取最新会话
     */
    public List<EMConversation> getConversations() {
        // The loop below holds this map's monitor, so it cannot overlap other code that
        // synchronizes on the same map while the values are walked.
        final Map<String, EMConversation> chatMap = EMClient.getInstance().chatManager().getAllConversations();
        // 列表，存放有消息的会话与消息创建时间
        List<Pair<Long, EMConversation>> conversationAndTimes = new ArrayList<>();
        synchronized (chatMap) {
            for (EMConversation conversation : chatMap.values()) {
                // 如果会话有消息
                if (conversation.getAllMessages().size() != 0) {
                    // 得到会话的最后一条消息的创建时间
                    conversationAndTimes.add(new Pair<>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        // A failure while sorting is only logged. The list is then returned as it stands, so the
        // view still gets its conversations.
        try {
            sortConversations(conversationAndTimes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Strips the timestamps so callers get only the conversations, in sorted order. The list
        // is empty when no conversation has messages.
        List<EMConversation> sortConversations = new ArrayList<>();
        for (Pair<Long, EMConversation> pair : conversationAndTimes) {
            sortConversations.add(pair.second);
        }
        return sortConversations;
    }


    public void updateStatus(int user_id) {
        controller.dismissById(user_id);
    }

    public void loadConversations() {
            view.showConversations(getConversations());
    }

    public UserDetailP getUserDetail() {
        return controller.getCurrentUserDetail();
    }

    public void requestNotify() {
        // Asks with a null page object, as SysnotifyPresenter's refresh does.
        controller.sendSysnotifyChat(null, 1, new DataCallback<SysnotifyChatP>() {
            @Override
            public void dataCallback(SysnotifyChatP object) {
                // Loading is ended before the result is checked, so the view leaves its loading
                // state even when the result is rejected or carries an error.
                view.requestDataFinish();
                if (!checkCallbackData(object, false)) {
                    return;
                }
                if (object.isErrorNone()) {
                    view.showNotify(object);
                } else {
                    // On a server error, the toast shows the error code and the error reason
                    // joined into one string.
                    view.showToast("user." + object.getError_code() + "  user.getError_code() " + object.getError_reason());
                }
            }
        });
    }
}
