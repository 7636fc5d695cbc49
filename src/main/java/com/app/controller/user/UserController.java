/*
 * Abstract base for user requests, with one shared instance created as UserControllerImpl. Its two
 * inner callbacks chain requests. LiveRoomCallback forwards room info and, on error code -400,
 * opens a password dialog whose input repeats getLiveRoomInfo with the same form.
 * GeneralResultCallback forwards a non-null result and, on null, pings the server: a ping with
 * error 0 reruns initialize, while any other outcome shows a toast and hands null to the caller.
 */
package com.app.controller.user;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.app.controller.AppApi;
import com.app.controller.DataCallback;
import com.app.form.UserForm;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.HomePingP;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.widget.DialogHelper;

public abstract class UserController implements AppApi {
    private static UserController instance;

    public static synchronized UserController getInstance() {
        if (instance == null) {
            instance = new UserControllerImpl();
        }
        return instance;
    }


    public abstract void getLiveRoomInfo(UserForm form, DataCallback<LiveRoomInfoP> callback);

    public abstract void homePing(DataCallback<HomePingP> callback);

    public abstract void initialize(DataCallback<GeneralResultP> callback);

    /**
     * Wraps the caller's callback and keeps the form so a password retry can reuse it.
     */
    class LiveRoomCallback extends DataCallback<LiveRoomInfoP> {

        UserForm form;
        DataCallback callback;
        final UserController userController;
        LiveRoomCallback(UserController controller, UserForm form, DataCallback callback) {
            this.userController = controller;
            this.form = form;
            this.callback = callback;
        }

        @Override
        public void dataCallback(LiveRoomInfoP liveRoomInfoP) {
            if (liveRoomInfoP != null) {

                // The -400 response is still passed on after the dialog opens, so the caller gets
                // it now and may get a second result once a password is entered.
                if (liveRoomInfoP.getError_code() == -400) {
                    //需要输入密码
                    DialogHelper.getInstance().showPasswordDialog(new PasswordCallback(this));
                }
                this.callback.dataCallback(liveRoomInfoP);
                return;
            }
            this.callback.dataCallback(null);
        }

        class PasswordCallback implements DialogHelper.PasswordListener{


            final LiveRoomCallback liveRoomCallback;

            PasswordCallback(LiveRoomCallback roomCallback) {
                this.liveRoomCallback = roomCallback;
            }

            @Override
            public void onPasswordInput(String password) {
                UserForm form = this.liveRoomCallback.form;
                // Writes the password into the same form object that the first request used.
                form.passWord = password;
                // The retry gets the caller's callback directly, not a new LiveRoomCallback, so a
                // second -400 does not reopen the dialog.
                this.liveRoomCallback.userController.getLiveRoomInfo(form, this.liveRoomCallback.callback);
            }
        }
    }

    class GeneralResultCallback extends DataCallback<GeneralResultP> {
        DataCallback callback;
        Context context;
        final UserController userController;

        GeneralResultCallback(UserController controller, DataCallback callback, Context context) {
            this.userController = controller;
            this.callback = callback;
            this.context = context;
        }

        @Override
        public void dataCallback(GeneralResultP generalResultP) {
            if (generalResultP != null) {
                this.callback.dataCallback(generalResultP);
                return;
            }
            // Only a null result triggers the ping; context is kept for the toasts.
            this.userController.homePing(new HomePingCallback(this));
        }

        class HomePingCallback extends DataCallback<HomePingP> {

            final GeneralResultCallback generalResultCallback;

            HomePingCallback(GeneralResultCallback resultCallback) {
                this.generalResultCallback = resultCallback;
            }

            @Override
            public void dataCallback(HomePingP homePingP) {
                if (homePingP != null) {
                    if (homePingP.getError() == 0) {
                        // initialize gets the caller's callback directly, so a second null result
                        // is passed on without another ping.
                        this.generalResultCallback.userController.initialize(this.generalResultCallback.callback);
                        return;
                    }
                    if(TextUtils.isEmpty(homePingP.getError_reason())) {
                        // Duration 0 is Toast.LENGTH_SHORT; the server's reason is shown when
                        // present, otherwise a fixed message.
                        Toast.makeText(this.generalResultCallback.context, "连接服务器失败", 0).show();
                    }else{
                        Toast.makeText(this.generalResultCallback.context,  homePingP.getError_reason(), 0).show();
                    }

                }else{
                    Toast.makeText(this.generalResultCallback.context,  "初始化失败", 0).show();
                }
                // Each path that does not rerun initialize ends by handing null to the caller.
                this.generalResultCallback.callback.dataCallback(null);
            }
        }
    }

}
