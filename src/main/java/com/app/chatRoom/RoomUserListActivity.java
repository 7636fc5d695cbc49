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
import com.app.model.protocol.UserP;
import com.app.model.protocol.bean.UserSimpleB;

import java.util.ArrayList;
import java.util.List;

/**
 * The users in a room now; a row opens the user's profile.
 */
public class RoomUserListActivity extends SimpleCoreActivity {
    private final List<UserSimpleB> users = new ArrayList<>();

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_room_user_list);
        UserForm form = (UserForm) getParam();
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = findViewById(R.id.list_room_users);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserForm userForm = new UserForm();
                userForm.user_id = users.get(position).getId();
                userForm.room_src = 1;
                AppControllerFacade.getAppController2().openUserDetail(userForm);
            }
        });
        AppControllerFacade.getFormController().fetchRoomUsers(form.room_id, new DataCallback<UserP>() {
            @Override
            public void dataCallback(UserP p) {
                if (p == null || !p.isErrorNone()) {
                    showToast(p == null ? "网络异常" : p.getError_reason());
                    return;
                }
                users.clear();
                adapter.clear();
                for (UserSimpleB user : p.getUsers()) {
                    users.add(user);
                    adapter.add(user.getNickname() + "  ID:" + user.getId());
                }
                setTitle("在线用户(" + users.size() + ")");
            }
        });
    }
}
