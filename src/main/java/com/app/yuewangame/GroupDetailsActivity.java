/*
 * Shows one group's details. The GroupChatB passed as the screen's param supplies only the id, and
 * the full group is fetched by that id. The callback fills in the name with its member count, the
 * notice, and a list of member nicknames. The list reuses the fans item layout and puts each
 * nickname in its name text view.
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.controller.AppControllerFacade;
import com.app.controller.DataCallback;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.bean.GroupChatB;
import com.app.model.protocol.bean.UserSimpleB;
import com.sohu.nuannuan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A group's details (the GroupChatB names it by id): its name, notice and members.
 */
public class GroupDetailsActivity extends YWBaseActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_details);
        super.onCreateContent(savedInstanceState);
        setTitle("群资料");
        setLeftFinishIcon();
        // Precondition: the screen is opened with a non-null GroupChatB as its param; only its id
        // is read.
        GroupChatB group = (GroupChatB) getParam();
        startRequestData();
        AppControllerFacade.getFormController().fetchGroupChatById(String.valueOf(group.getId()), new DataCallback<GroupChatP>() {
            @Override
            public void dataCallback(GroupChatP result) {
                requestDataFinish();
                // A null result means no response; on either failure a toast is shown and the
                // views keep their laid-out content.
                if (result == null || !result.isErrorNone()) {
                    showToast(result == null ? "网络连接失败,请检查网络" : result.getError_reason());
                    return;
                }
                // The name line appends the member count in full-width brackets, so a group named
                // A with 12 members reads A（12人）.
                GroupChatB chat = result.getGroup_chat();
                ((TextView) findViewById(R.id.txt_group_name)).setText(chat.getName() + "（" + chat.getMember_num() + "人）");
                ((TextView) findViewById(R.id.txt_group_notice)).setText(chat.getNotice());
                // A missing user list gives an empty member list rather than an error, so the
                // adapter is still set.
                List<String> names = new ArrayList<>();
                if (result.getUsers() != null) {
                    for (UserSimpleB user : result.getUsers()) {
                        names.add(user.getNickname());
                    }
                }
                ((ListView) findViewById(R.id.list_group_members)).setAdapter(
                        new ArrayAdapter<>(GroupDetailsActivity.this, R.layout.item_fans, R.id.txt_fans_name, names));
            }
        });
    }
}
