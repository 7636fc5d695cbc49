/*
 * Lists a room's managers and leads to the screen that adds one. The room id comes from the
 * UserForm passed as this screen's parameter. onCreateContent builds an empty list and the add
 * button, and onResume fetches the room info again each time the screen comes back, so a manager
 * added on the next screen shows on return.
 */
package com.app.chatRoom;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.activity.SimpleCoreActivity;
import com.app.chatroomwidget.R;
import com.app.controller.AppControllerFacade;
import com.app.controller.DataCallback;
import com.app.form.UserForm;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.bean.RManagerB;

import java.util.ArrayList;

/**
 * The admins of a room (from the room's info) and the way to AddRoomManagerActivity.
 */
public class RoomManagerActivity extends SimpleCoreActivity {
    private UserForm form;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_room_manager);
        // form must carry room_id, because the add button and every onResume fetch read it.
        form = (UserForm) getParam();
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(R.id.list_room_managers)).setAdapter(adapter);
        findViewById(R.id.txt_add_manager).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserForm addForm = new UserForm();
                addForm.room_id = form.room_id;
                goTo(AddRoomManagerActivity.class, addForm);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppControllerFacade.getFormController().fetchRoomInfo(String.valueOf(form.room_id), new DataCallback<LiveRoomInfoP>() {
            @Override
            public void dataCallback(LiveRoomInfoP room) {
                // On a failed or empty answer the list keeps the rows it already shows.
                if (room == null || !room.isErrorNone() || room.getManagers() == null) {
                    return;
                }
                // The list is cleared first so that the fetch on each resume does not repeat rows.
                adapter.clear();
                for (RManagerB manager : room.getManagers()) {
                    // Each row reads like "Ann  ID:42" for a manager named Ann with user id 42.
                    adapter.add(manager.getNickname() + "  ID:" + manager.getUser_id());
                }
            }
        });
    }
}
