package com.app.jokes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.app.chatRoom.ChatRoomActivity;
import com.app.chatRoom.ChatRoomTest;
import com.app.test.AppDriver;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.sohu.nuannuan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Sharing a room into a friend's or a group's chat, from the room's share panel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ShareInfoTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Signed in as userId, enters room 2001 from the home screen and picks "friends" in its share panel. */
    private ShareInfoActivity openShare(int userId) {
        app.signInLoaded(userId, true);
        app.launch(null);
        ChatRoomTest.tapRoomRow(app, app.server.find("rooms", 2001).get("name").getAsString());
        app.tap("icon_share");
        app.tap("txt_share_friend");
        assertTrue(app.describe(), app.current() instanceof ShareInfoActivity);
        return (ShareInfoActivity) app.current();
    }

    /** The list of the tab's page (0 friends, 1 groups). */
    private ListView page(ShareInfoActivity screen, int tab) {
        Fragment fragment = screen.getSupportFragmentManager().getFragments().get(tab);
        return fragment.getView().findViewById(R.id.list_share);
    }

    private EMMessage lastMessage(String conversationId) {
        return EMClient.getInstance().chatManager().getConversation(conversationId).getLastMessage();
    }

    @Test
    public void aRoomSharedToAFriendStandsInTheirChat() {
        ShareInfoActivity screen = openShare(1001);
        ListView friends = page(screen, 0);
        assertEquals("阿杰", friends.getAdapter().getItem(0));
        friends.performItemClick(null, 0, 0);
        app.settle();
        assertEquals("分享成功", app.latestToast());
        assertTrue(app.describe(), app.current() instanceof ChatRoomActivity);
        EMMessage message = lastMessage("1002");
        assertEquals(app.server.find("rooms", 2001).get("name").getAsString(), message.getStringAttribute("shareContent_title", ""));
        assertEquals("RoomshareContent", message.getStringAttribute("shareContent_type", ""));
        assertEquals("小鹿邀请你来房间聊天", message.getBody().getMessage());
    }

    /** The share stands in the group's chat; the conversations name the group, whose row opens its chat, where the share shows the room and opens its page. */
    @Test
    public void aRoomSharedToAGroupStandsInTheGroupChat() throws Exception {
        ShareInfoActivity screen = openShare(1001);
        ((android.view.ViewGroup) app.find("tab_layout")).getChildAt(1).performClick();
        app.settle();
        ListView groups = page(screen, 1);
        assertEquals("K歌小分队", groups.getAdapter().getItem(0));
        groups.performItemClick(null, 0, 0);
        app.settle();
        EMMessage message = lastMessage("g3001");
        assertEquals(EMMessage.ChatType.GroupChat, message.getChatType());
        assertEquals("K歌小分队", message.getStringAttribute("extra_group_name", ""));

        app.push("app://friends");
        assertTrue(app.describe(), app.current() instanceof com.app.yuewangame.ConversationActivity);
        app.tapText("K歌小分队");
        assertTrue(app.describe(), app.current() instanceof com.app.yuewangame.GroupMainActivity);
        String room = app.server.find("rooms", 2001).get("name").getAsString();
        app.tapText(room);
        assertEquals(app.server.baseUrl() + "/m/rooms/2001", app.loadedPage());
        app.tapLink("进入房间"); // the page's way into the room
        assertTrue(app.describe(), app.current() instanceof ChatRoomActivity);
    }

    @Test
    public void aUserWithoutFriendsOrGroupsHasNoOneToShareTo() {
        ShareInfoActivity screen = openShare(1003);
        assertEquals(0, page(screen, 0).getAdapter().getCount());
        assertEquals(0, page(screen, 1).getAdapter().getCount());
        assertTrue(app.describe(), AppDriver.visibleText(app.screen()).contains("还没有好友"));
    }
}
