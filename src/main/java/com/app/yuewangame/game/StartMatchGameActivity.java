/*
 * Entry screen for matching: it shows the current user's avatar, uses the channel_name of the
 * passed UserForm as a white title, and on tapping the start view opens MatchGameActivity with a
 * fresh UserForm whose isNeedChat is true and whose game_id is left unset, which puts that screen
 * on its chat path.
 */
package com.app.yuewangame.game;

import android.view.View;

import com.app.base.CommonActivity;
import com.app.controller.user.UserController;
import com.app.form.UserForm;
import com.app.hx.R;
import com.app.model.protocol.UserDetailP;
import com.app.utils.AppUtils;
import com.app.views.SpreadView;
import com.app.widget.CircleImageView;

import lib.common.image.ImageLoader;

public class StartMatchGameActivity extends CommonActivity implements View.OnClickListener {

    private SpreadView spreadView;
    private CircleImageView userHeadView;
    private View startView;

    private ImageLoader imageLoader;
    private UserDetailP myUser;
    private UserForm userForm;

    @Override
    public int getLayoutId() {
        return com.sohu.nuannuan.R.layout.activity_start_match_game;
    }

    @Override
    public void initView() {
        myUser = UserController.getInstance().getCurrentUser();
        findViewById(R.id.layout_title).setBackgroundColor(getResources().getColor(R.color.transparent));
        spreadView = (SpreadView) findViewById(com.sohu.nuannuan.R.id.sv);
        userHeadView = (CircleImageView) findViewById(com.sohu.nuannuan.R.id.tv_user_head);
        startView = findViewById(com.sohu.nuannuan.R.id.v_start_match);
        imageLoader = new ImageLoader(R.drawable.avatar_default_round);

        if(!AppUtils.isEmpty(myUser.getAvatar_url()))
            imageLoader.displayImage(myUser.getAvatar_url(),
                    userHeadView, com.sohu.nuannuan.R.drawable.img_default_photo);

        userForm = (UserForm) getParam();
        // Without a form the screen keeps the default title; the avatar is already shown and the
        // start button still works.
        if (AppUtils.isNull(userForm))
            return;

        String title = userForm.channel_name;
        if (!AppUtils.isEmpty(title)) {
            setTitle(title);
            titleView.setTextColor(getResources().getColor(R.color.white));
        }

    }

    @Override
    public void initData() {
        // The white back icon uses this activity as its listener, so the top-left controls reach
        // finish in onClick.
        setLeftPic(com.sohu.nuannuan.R.drawable.icon_back_white, this);
        startView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.sohu.nuannuan.R.id.v_start_match:
                // A new form is built rather than reusing the passed one, so the channel form's
                // fields are not handed to the matching screen.
                UserForm userForm = new UserForm();
                userForm.isNeedChat = true;
                goTo(MatchGameActivity.class,userForm);
                break;
            case R.id.btn_top_left:
            case R.id.iv_top_left:
            case R.id.view_top_left:
                finish();
                break;

        }
    }
}
