/*
 * Covers friend requests, fans, system notices, conversations, one-to-one and group chat, and the
 * full-size picture. Each test opens its first screen as user 1001 through SocialScreens.open,
 * with an optional form. Row values are read with text(), which looks up a TextView by resource id
 * inside a list child, and list() casts a found view to ListView. Server tables such as
 * friend_requests, friends and follows are seeded or checked directly, so each test relies on the
 * seeded data of the fresh AppDriver made in setUp.
 */
package com.app.yuewangame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.app.form.UserForm;
import com.sohu.nuannuan.R;
import com.app.test.AppDriver;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Friend requests, fans, system notices, the message centre, conversations,
 * chat and group chat, the full-size picture. The message centre (MessageInfoActivity, app://messages) and
 * the profile are opened from Home with goTo until the router and the "me" tab are in the build.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Reads the text of the TextView with that id inside a row; an id not found gives a
     * NullPointerException.
     */
    private String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private ListView list(String id) {
        return (ListView) app.find(id);
    }

    @Test
    public void friendRequestIsAgreedThenTheListCleared() {
        // Looks up the screen by class name through SocialScreens.screen and opens it with an
        // empty UserForm.
        SocialScreens.open(app, 1001, SocialScreens.screen("com.app.yuewangame.NewFriendActiviy"), new UserForm());
        ListView requests = ((com.handmark.pulltorefresh.library.PullToRefreshListView) app.find("prl_new_friend")).getRefreshableView();
        assertEquals(1, requests.getAdapter().getCount());
        // getChildAt counts the list's attached children, so index 0 is the first request shown.
        android.view.View row = requests.getChildAt(0);
        assertEquals("星星", text(row, R.id.friend_user_name));
        assertEquals("一起K歌吗？", text(row, R.id.friend_user_introduce));
        row.findViewById(R.id.txt_friend_state2).performClick();
        app.settle();
        assertEquals("已添加为好友", app.latestToast());
        assertEquals("已添加", text(requests.getChildAt(0), R.id.txt_friend_state1));
        // Status 1 marks the request as agreed on the server.
        assertEquals(1, app.server.table("friend_requests").get(0).getAsJsonObject().get("status").getAsInt());
        assertEquals(4, app.server.table("friends").size()); // 1001-1002 and now 1001-1003, both ways

        app.tap("txt_top_right"); // 清空
        // Clearing empties both the shown list and the server table.
        assertEquals(0, requests.getAdapter().getCount());
        assertEquals(0, app.server.table("friend_requests").size());
    }

    @Test
    public void messageCentreLeadsToNoticesAndFans() {
        // Seeds a follow from 1002 to 1001 so the fans list has exactly one row, named 阿杰.
        app.server.table("follows").add(JsonParser.parseString("{\"id\": 1, \"user_id\": 1002, \"follow_id\": 1001}"));
        SocialScreens.open(app, 1001, MessageInfoActivity.class, null);
        app.tap("ll_message_notices");
        assertTrue(app.current() instanceof SysnotifyActivity);
        assertEquals("系统通知", ((TextView) app.find("txt_top_center")).getText().toString());
        ListView notices = ((com.handmark.pulltorefresh.library.PullToRefreshListView) app.find("prl_notify_list")).getRefreshableView();
        assertEquals("欢迎来到语音聊天室，文明聊天，快乐交友。", text(notices.getChildAt(0), R.id.txt_sysnotify_content));
        app.back();

        app.tap("ll_message_fans");
        assertTrue(app.current() instanceof FansActivity);
        ListView fans = list("list_fans");
        assertEquals(1, fans.getAdapter().getCount());
        assertEquals("阿杰", text(fans.getChildAt(0), R.id.txt_fans_name));
    }

    @Test
    public void chatWithAFriendAppearsInTheConversations() {
        UserForm form = new UserForm();
        // Opens the details of user 1002, whose name then titles the chat.
        form.user_id = 1002;
        SocialScreens.open(app, 1001, SocialScreens.screen("com.app.yuewangame.DetailsActivity"), form);
        app.tap("layout_message");
        assertTrue(app.current() instanceof ChatActivity);
        assertEquals("阿杰", ((TextView) app.find("txt_top_center")).getText().toString());
        // Sending before typing shows the blank-message toast, and the chat stays empty until the
        // text below is sent.
        app.tap("btn_chat_send");
        assertEquals("不能发送空白消息", app.latestToast());
        app.type("edt_chat_input", "今晚一起唱歌吗");
        app.tap("btn_chat_send");
        ListView messages = list("list_chat");
        assertEquals(1, messages.getAdapter().getCount());
        assertEquals("今晚一起唱歌吗", text(messages.getChildAt(0), R.id.txt_chat_content));

        ((com.app.activity.CoreActivity) app.current()).goTo(MessageInfoActivity.class);
        app.settle();
        app.tap("ll_message_chats");
        assertTrue(app.current() instanceof ConversationActivity);
        assertEquals("欢迎来到语音聊天室，文明聊天，快乐交友。", ((TextView) app.find("txt_conversation_notice")).getText().toString());
        ListView conversations = list("list_conversation");
        assertEquals("阿杰", text(conversations.getChildAt(0), R.id.txt_conversation_name));
        assertEquals("今晚一起唱歌吗", text(conversations.getChildAt(0), R.id.txt_conversation_last));
        // Tapping the conversation reopens the chat, which must still hold the one sent message.
        conversations.getChildAt(0).performClick();
        app.settle();
        assertTrue(app.current() instanceof ChatActivity);
        assertEquals(1, list("list_chat").getAdapter().getCount());
    }

    @Test
    public void fullSizePictureShowsItsTitleAndClosesWithoutPicture() {
        SocialScreens.open(app, 1001, MessageInfoActivity.class, null);
        app.current().startActivity(new Intent(app.current(), AvatarActivity.class).putExtra("name", "小鹿的头像").putExtra("img", "/images/avatar1001.png"));
        app.settle();
        assertTrue(app.current() instanceof AvatarActivity);
        assertEquals("小鹿的头像", ((TextView) app.find("txt_top_center")).getText().toString());
        app.back();
        // An empty img extra makes AvatarActivity close at once, so the message centre is current
        // again.
        app.current().startActivity(new Intent(app.current(), AvatarActivity.class).putExtra("name", "空").putExtra("img", ""));
        app.settle();
        assertTrue(app.current() instanceof MessageInfoActivity);
    }

    @Test
    public void groupChatAndItsDetails() {
        // A GroupChatB with id 1, group id g3001 and a name is wrapped in a MessageChatForm, and
        // the screen title comes from that name.
        com.app.model.protocol.bean.GroupChatB group = new com.app.model.protocol.bean.GroupChatB();
        group.setId(1);
        group.setGroup_id("g3001");
        group.setName("K歌小分队");
        SocialScreens.open(app, 1001, GroupMainActivity.class, new com.app.form.MessageChatForm(group));
        assertEquals("K歌小分队", ((TextView) app.find("txt_top_center")).getText().toString());
        app.type("edt_chat_input", "大家好");
        app.tap("btn_chat_send");
        ListView messages = list("list_chat");
        assertEquals("小鹿", text(messages.getChildAt(0), R.id.txt_chat_name));
        assertEquals("大家好", text(messages.getChildAt(0), R.id.txt_chat_content));

        app.tap("txt_top_right"); // 详情
        assertTrue(app.current() instanceof GroupDetailsActivity);
        // The title adds the member count to the name; its 2 must match the two rows of the member
        // list.
        assertEquals("K歌小分队（2人）", ((TextView) app.find("txt_group_name")).getText().toString());
        assertEquals("每晚九点开唱", ((TextView) app.find("txt_group_notice")).getText().toString());
        assertEquals(2, list("list_group_members").getAdapter().getCount());
    }
}
