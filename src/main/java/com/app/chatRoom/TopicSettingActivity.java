/*
 * Saves a room topic typed by the host. When save is pressed it trims the text, rejects an empty
 * topic and submits the topic with the room id to the server. Only after the server accepts it
 * does it send a ROOMDES message carrying the topic to the form's channel_name and close.
 */
package com.app.chatRoom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.app.activity.SimpleCoreActivity;
import com.app.chatroomwidget.R;
import com.app.controller.AppControllerFacade;
import com.app.controller.DataCallback;
import com.app.form.UserForm;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.AgroaMsg;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;

/**
 * Where the host sets the room's topic: it is saved as the room's announcement and told to the
 * room's channel (ROOMDES), whose members show it.
 */
public class TopicSettingActivity extends SimpleCoreActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_topic_setting);
        final UserForm form = (UserForm) getParam();
        final EditText topicEdit = findViewById(R.id.edt_topic);
        findViewById(R.id.btn_topic_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input made only of spaces counts as empty and is rejected.
                final String topic = topicEdit.getText().toString().trim();
                if (TextUtils.isEmpty(topic)) {
                    showToast("话题不能为空");
                    return;
                }
                // The room id is sent first and the topic as the third argument.
                AppControllerFacade.getFormController().submitIntStrings(form.room_id, "", topic, "", new DataCallback<GeneralResultP>() {
                    @Override
                    public void dataCallback(GeneralResultP p) {
                        if (p == null || !p.isErrorNone()) {
                            showToast(p == null ? "网络异常" : p.getError_reason());
                            return;
                        }
                        AgroaMsg message = new AgroaMsg();
                        message.action = AgroaMsg.ActionType.ROOMDES.getVelue();
                        // Members receive the trimmed text captured before the request, which is
                        // the same value that was saved.
                        message.content = topic;
                        AgoraHelper.getInstance().sendChannelMessage(form.channel_name, new Gson().toJson(message));
                        // The screen closes only on success; on failure it stays open with the
                        // text kept so the host can try again.
                        finish();
                    }
                });
            }
        });
    }
}
