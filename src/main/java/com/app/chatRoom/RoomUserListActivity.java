/*
 * Shows the users now in a room, fetched once on creation, and handles a tapped row in one of two
 * ways set by the UserForm parameter. If seat_id is above zero, the tap asks the server to move
 * that user onto the seat, copies the answer into a seat bean, sends it as a MODIFYRSEAT message
 * on the form's channel_name and closes the screen. Otherwise the tap opens the user's profile.
 * The users list and the adapter rows are filled together in one order, so a row's position
 * indexes the same user in both.
 */
package com.app.chatRoom;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.activity.SimpleCoreActivity;
import com.app.chatroomwidget.R;
import com.app.controller.AppControllerFacade;
import com.app.controller.DataCallback;
import com.app.form.UserForm;
import com.app.model.protocol.LiveSeatP;
import com.app.model.protocol.UserP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.UserSimpleB;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The users in a room now; a row opens the user's profile, or, opened from the host's seat menu
 * (seat_id), puts the user on that seat and tells the room's channel.
 */
public class RoomUserListActivity extends SimpleCoreActivity {
    /**
     * Runs parallel to the adapter's rows, and the click handler reads user ids from here by
     * position.
     */
    private final List<UserSimpleB> users = new ArrayList<>();

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_room_user_list);
        final UserForm form = (UserForm) getParam();
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = findViewById(R.id.list_room_users);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A seat_id of 0 or below means plain browsing, so the tap opens the user's
                // profile.
                if (form.seat_id > 0) {
                    takeOnSeat(form, users.get(position).getId());
                    return;
                }
                UserForm userForm = new UserForm();
                userForm.user_id = users.get(position).getId();
                userForm.room_src = 1;
                AppControllerFacade.getJsBridgeController().openUserDetail(userForm);
            }
        });
        AppControllerFacade.getFormController().fetchRoomUsers(form.room_id, new DataCallback<UserP>() {
            @Override
            public void dataCallback(UserP p) {
                if (p == null || !p.isErrorNone()) {
                    // A null answer shows a fixed network message, and a server error shows its
                    // own reason.
                    showToast(p == null ? "网络异常" : p.getError_reason());
                    return;
                }
                // Both lists are cleared together so that their positions stay aligned.
                users.clear();
                adapter.clear();
                for (UserSimpleB user : p.getUsers()) {
                    users.add(user);
                    adapter.add(user.getNickname() + "  ID:" + user.getId());
                }
                // The title ends with the user count in brackets, for example (3) for three users.
                setTitle("在线用户(" + users.size() + ")");
            }
        });
    }

    private void takeOnSeat(final UserForm form, int userId) {
        AppControllerFacade.getFormController().moveSeat(form.seat_id, userId, form.room_id, new DataCallback<LiveSeatP>() {
            @Override
            public void dataCallback(LiveSeatP p) {
                if (p == null || !p.isErrorNone()) {
                    showToast(p == null ? "网络异常" : p.getError_reason());
                    return;
                }
                Gson gson = new Gson();
                // Round-trips the answer through Gson, which copies the fields whose names match
                // into a new LiveSeatB.
                LiveSeatB seat = gson.fromJson(gson.toJson(p), LiveSeatB.class);
                // The copy is flagged as set by the host and stamped with the server time from the
                // answer, the same time put on the message.
                seat.setByHost(true);
                seat.setLastUpdateSeatTime(p.getService_time());
                AgroaMsg msg = new AgroaMsg();
                msg.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
                msg.seatInfo = seat;
                msg.service_time = p.getService_time();
                // The channel message is sent only after the server accepted the move, so room
                // members never see a seat change that the server rejected.
                AgoraHelper.getInstance().sendChannelMessage(form.channel_name, gson.toJson(msg));
                finish();
            }
        });
    }
}
