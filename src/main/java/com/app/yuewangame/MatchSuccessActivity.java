/*
 * Shows the match result passed in as a MatchCpP parameter. It displays the result's content text
 * as a prompt and plays an SVGA animation from assets whose slots hold the matched user's and the
 * current user's avatars and nicknames. Start chat opens ChatActivity addressed to the matched
 * user, and continue matching just closes the screen. initView reads the parameter and the current
 * user before the animation starts, and initData wires the two buttons afterwards.
 */
package com.app.yuewangame;

import android.view.View;
import android.widget.TextView;

import com.app.base.CommonActivity;
import com.app.controller.user.UserController;
import com.app.form.MessageChatForm;
import com.app.model.MatchCpP;
import com.app.model.protocol.UserDetailP;
import com.app.util.LogUtil;
import com.app.widget.GiftManager;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.sohu.nuannuan.R;

import java.util.HashMap;

public class MatchSuccessActivity extends CommonActivity implements View.OnClickListener {

    private SVGAImageView svgaImage;
    private MatchCpP matchInfo;
    private View startChatView, continueMatchView;
    private UserDetailP selfUser;

    /**
     * Builds the chat form from the matched user's nickname, id (as a string) and avatar, with
     * chat type "user".
     */
    private void openChat() {
        MessageChatForm messageChatForm = new MessageChatForm();
        UserDetailP fromUser = matchInfo.getOther_user();
        messageChatForm.toNickName = fromUser.getNickname();
        messageChatForm.toUserId = fromUser.getId()+"";
        messageChatForm.toUserAvatar = fromUser.getAvatar_url();
        messageChatForm.setChatType("user");
        goTo(ChatActivity.class, messageChatForm);
    }

    private void showGiftAnimation() {
        HashMap<String, String>  slotImages = new HashMap<>();
        HashMap<String, String>  slotTexts = new HashMap<>();
        // The matched user fills the sender slots and the current user fills the receiver slots.
        slotImages.put("sender_avatar", matchInfo.getOther_user().getAvatar_small_url());
        slotTexts.put("receiver_nickname", selfUser.getNickname());
        slotImages.put("receiver_avatar", selfUser.getAvatar_small_url());
        slotTexts.put("sender_nickname", matchInfo.getOther_user().getNickname());
        GiftManager.getIntance().showLocalGiftFromAssets(svgaImage, "anim_match_success.svga", slotImages, slotTexts, true);
    }

    @Override
    public void initView() {
        matchInfo = (MatchCpP) getParam();
        setTitle("");
        svgaImage = findViewById(R.id.svga_img);
        svgaImage.setLoops(1);
        SVGACallback svgaCallback = new SVGACallback() {

            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                LogUtil.debug("", "");
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int frame, double percentage) {
                // Once playback reaches frame 150 it jumps back to frame 80 and keeps playing, so
                // frames 80 to 150 repeat.
                if (frame >= 150) {
                    svgaImage.stepToFrame(80, true);
                }
            }
        };
        svgaImage.setCallback(svgaCallback);
        TextView tv_prompt = findViewById(com.app.hx.R.id.tv_prompt);
        startChatView = findViewById(R.id.v_start_chat);
        continueMatchView = findViewById(R.id.v_continue_match);
        tv_prompt.setText(matchInfo.getContent());
        selfUser = UserController.getInstance().getCurrentUser();
        // selfUser must be set before this thread starts, because showGiftAnimation reads its
        // nickname and avatar.
        new Thread(new Runnable() {
            @Override
            public void run() {
                showGiftAnimation();
            }
        }).start();
    }

    @Override
    public void initData() {
        startChatView.setOnClickListener(this);
        continueMatchView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_continue_match:
                finish();
                break;
            case R.id.v_start_chat:
                openChat();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_match_success;
    }
}
