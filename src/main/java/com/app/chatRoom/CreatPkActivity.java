/*
 * The screen lists the host and the seated users of the saved room info. The start button takes
 * exactly two checked users and a positive number of minutes and asks the server to start the PK.
 * On success it sends the answer as an INITIATE_PK message over Agora to the room's channel and
 * closes; on failure it shows a toast and stays open for another try.
 */
package com.app.chatRoom;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.app.activity.SimpleCoreActivity;
import com.app.chatroomwidget.R;
import com.app.controller.AppControllerFacade;
import com.app.controller.DataCallback;
import com.app.model.FRuntimeData;
import com.app.model.agora.PkAgora;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.PkInitiateInfo;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts a PK between two users of the room (the host and the users on seats, from the room info
 * the room saved): the PK is told to the room's channel (INITIATE_PK), whose members fetch and show
 * it. The room's earlier PKs are a tap away (PKHistoryActivity).
 */
public class CreatPkActivity extends SimpleCoreActivity {
    /**
     * Kept in the same order as the list rows, so row i stands for userIds.get(i).
     */
    private final List<Integer> userIds = new ArrayList<>();

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_creat_pk);
        // The room info must already have been saved, since it is used here without a null check.
        final LiveRoomInfoP room = FRuntimeData.getInstance().getLiveRoomInfoP();
        List<String> names = new ArrayList<>();
        // The host always takes the first row.
        userIds.add(room.getUser_id());
        names.add(room.getNickname());
        for (LiveSeatB seat : room.getRoom_seats()) {
            // Seats with user id 0 are skipped, and a user already listed, such as the host on a
            // seat, is not added again; with host 5 and seats 5, 0 and 8 the rows are 5 and 8.
            if (seat.getUser_id() != 0 && !userIds.contains(seat.getUser_id())) {
                userIds.add(seat.getUser_id());
                names.add(seat.getNickname());
            }
        }
        final ListView users = findViewById(R.id.list_pk_users);
        users.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        users.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        // The title names the running PK only when both of its sides are known.
        PkActionInfoP running = room.getPk_history();
        if (running != null && running.getLeft_pk_user() != null && running.getRight_pk_user() != null) {
            setTitle("PK进行中：" + running.getLeft_pk_user().getNickname() + " VS " + running.getRight_pk_user().getNickname());
        }
        final EditText minutes = findViewById(R.id.edt_pk_time);
        findViewById(R.id.txt_pk_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goTo(PKHistoryActivity.class);
            }
        });
        findViewById(R.id.btn_start_pk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Integer> chosen = new ArrayList<>();
                SparseBooleanArray checked = users.getCheckedItemPositions();
                // Rows that were never checked read as false from the sparse array.
                for (int i = 0; i < userIds.size(); i++) {
                    if (checked.get(i)) chosen.add(userIds.get(i));
                }
                // Exactly two must be checked; chosen follows row order, so the higher row becomes
                // the left user.
                if (chosen.size() != 2) {
                    showToast("请选择两位PK用户");
                    return;
                }
                String time = minutes.getText().toString().trim();
                // Rejects empty text, anything but digits (so no sign), and zero.
                if (TextUtils.isEmpty(time) || !TextUtils.isDigitsOnly(time) || Integer.parseInt(time) <= 0) {
                    showToast("请输入PK时长(分钟)");
                    return;
                }
                PkInitiateInfo info = new PkInitiateInfo();
                info.room_id = room.getId();
                info.left_user_id = chosen.get(0);
                info.right_user_id = chosen.get(1);
                // The server gets the length in seconds: 5 minutes becomes 300.
                info.expire_time = Integer.parseInt(time) * 60;
                start(info, room.getChannel_name());
            }
        });
    }

    private void start(final PkInitiateInfo info, final String channel) {
        AppControllerFacade.getFormController().startPkAction(info, new DataCallback<PkActionInfoP>() {
            @Override
            public void dataCallback(PkActionInfoP p) {
                // A null answer is shown as a network error and an error answer as the server's
                // reason; the screen stays open so the user can try again.
                if (p == null || !p.isErrorNone()) {
                    showToast(p == null ? "网络异常" : p.getError_reason());
                    return;
                }
                PkAgora message = new PkAgora();
                message.action = AgroaMsg.ActionType.INITIATE_PK.getVelue();
                message.room_id = info.room_id;
                message.pkInfo = p;
                // Set on the answer object that the message already holds, before toJson runs, so
                // the sent JSON carries it.
                p.actionType = 1;
                // Sent to the room's channel as Gson JSON; the channel's members fetch and show
                // the PK.
                AgoraHelper.getInstance().sendChannelMessage(channel, new Gson().toJson(message));
                // Closes only after a successful start and the channel message.
                finish();
            }
        });
    }
}
