/*
 * Sends a friend request when the button is tapped. The target's user_id comes from the screen's
 * UserForm parameter, and the message comes from the text box with spaces trimmed. On success it
 * shows a toast and closes; otherwise it stays open and shows the error.
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.widget.EditText;

import com.app.activity.YWBaseActivity;
import com.app.controller.AppControllerFacade;
import com.app.controller.DataCallback;
import com.app.form.UserForm;
import com.app.model.protocol.GeneralResultP;
import com.sohu.nuannuan.R;

/**
 * Asks the user of the UserForm to become a friend, with a message they see with the request.
 */
public class AddFriendActivity extends YWBaseActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_friend);
        super.onCreateContent(savedInstanceState);
        setTitle("添加好友");
        setLeftFinishIcon();
        final UserForm form = (UserForm) getParam();
        final EditText message = findViewById(R.id.edt_add_friend_message);
        findViewById(R.id.btn_add_friend_send).setOnClickListener(v -> {
            startRequestData();
            // startRequestData is paired with requestDataFinish, which the callback calls first on
            // every outcome.
            AppControllerFacade.getFormController().requestFriend(form.user_id, message.getText().toString().trim(), new DataCallback<GeneralResultP>() {
                @Override
                public void dataCallback(GeneralResultP result) {
                    requestDataFinish();
                    if (result != null && result.isErrorNone()) {
                        showToast("好友申请已发送");
                        finish();
                    } else {
                        // A null result is treated as a network failure; otherwise the server's
                        // error_reason is shown.
                        showToast(result == null ? "网络连接失败,请检查网络" : result.getError_reason());
                    }
                }
            });
        });
    }
}
