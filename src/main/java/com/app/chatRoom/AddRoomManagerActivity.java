/*
 * Screen for adding a room manager: the user types a user id, can look that user up, picks how
 * long the role lasts from a bottom popup, and submits. The click handlers wired in addViewAction
 * check the input and call RoomManagerPresenter, which reports back through showRoomName and
 * onAddManagerSuccess. On success, a room-admin message is sent as JSON on the current chat
 * channel and the screen closes. selectedDuration is the state shared between the popup and the
 * submit handler.
 */
package com.app.chatRoom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.agora.RoomManagerView;
import com.app.chatRoom.presenter.RoomManagerPresenter;
import com.app.chatroomwidget.R;
import com.app.form.UserForm;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.RManagerB;
import com.app.utils.StringUtils;
import com.google.gson.Gson;
import com.io.agoralib.RtmChatManager;
import com.umeng.analytics.MobclickAgent;

import framework.core.presenter.BasePresenter;

import java.util.HashMap;

public class AddRoomManagerActivity extends YWBaseActivity implements RoomManagerView {
    private EditText idInput;
    private Button sureButton;
    /**
     * Shows the label copied from the chosen popup option; it must be non-empty for submit to go
     * ahead.
     */
    TextView timeText;
    private PopupWindow timerPopup;
    TextView roomNameText;
    private TextView sureInputText;
    /**
     * Room parameters passed to this screen and read in onCreateContent; its room_id goes with
     * each add request.
     */
    UserForm form;
    private RoomManagerPresenter presenter;
    /**
     * Hours sent with the add request: 1, 3 or 24 from the popup options, or -1 when txt_forevenr
     * is picked. It changes only when an option is tapped, so cancelling keeps the previous value.
     */
    private int selectedDuration = 1;//默认1小时

    /**
     * Assigns the views that the click handlers dereference, so it must run before those handlers
     * fire; it is called from onCreateContent.
     */
    private void initView() {
        idInput = (EditText) findViewById(R.id.edit_input_id);
        sureInputText = (TextView) findViewById(R.id.txt_sure_input);
        timeText = (TextView) findViewById(R.id.txt_manager_time);
        sureButton = (Button) findViewById(R.id.btn_sure_manager);
        roomNameText = (TextView) findViewById(R.id.txt_room_name);
        setLeftPic(R.drawable.icon_back_finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Used before the duration popup opens, so the keyboard is put away first.
     */
    public static void hideKeyboard(EditText v, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Builds a new popup on each call, full width and wrap-content height, shown at the bottom of
     * the window. Each option stores its hours in selectedDuration, copies its own label into
     * timeText and dismisses; cancel only dismisses. Because it is focusable, has a background set
     * and is outside-touchable, a tap outside also dismisses it.
     */
    private void showTimerPopup() {
        View viewPopup = LayoutInflater.from(this).inflate(R.layout.pop_manager_timer, null);
        timerPopup = new PopupWindow(viewPopup, -1, -2);
        timerPopup.setOutsideTouchable(false);
        timerPopup.setFocusable(true);
        ColorDrawable colorDrawable = new ColorDrawable(0x0000);
        timerPopup.setBackgroundDrawable(colorDrawable);
        //点击外部消失
        timerPopup.setOutsideTouchable(true);
        timerPopup.setAnimationStyle(R.style.animation_camera_pop_menu);
        final TextView oneHour = (TextView) viewPopup.findViewById(R.id.txt_one_hours);
        final TextView threeHours = (TextView) viewPopup.findViewById(R.id.txt_three_hours);
        final TextView oneDay = (TextView) viewPopup.findViewById(R.id.txt_one_days);
        final TextView forever = (TextView) viewPopup.findViewById(R.id.txt_forevenr);
        TextView cancel = (TextView) viewPopup.findViewById(R.id.txt_cancle);
        oneHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeText.setText(oneHour.getText().toString());
                selectedDuration = 1;
                timerPopup.dismiss();
            }
        });
        threeHours.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeText.setText(threeHours.getText().toString());
                selectedDuration = 3;
                timerPopup.dismiss();
            }
        });
        oneDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedDuration = 24;
                timeText.setText(oneDay.getText().toString());
                timerPopup.dismiss();
            }
        });
        forever.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedDuration = -1;
                timeText.setText(forever.getText().toString());
                timerPopup.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timerPopup.dismiss();
            }
        });
        timerPopup.showAtLocation(viewPopup, Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setAttributes(lp);
        // Dismissing, by any path, sets the window back to full opacity.
        timerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    @Override
    public void showRoomName(String room_name) {
        // An empty or null name leaves the current text unchanged.
        if (!TextUtils.isEmpty(room_name)) {
            roomNameText.setText(room_name);
        }
    }

    @Override
    public void onAddManagerSuccess(final RManagerB managerB) {
        // Records an analytics event, then builds the room-admin message with adminActionType 0
        // and the manager returned by the presenter.
        MobclickAgent.onEvent(getActivity(), "10010", new HashMap());
        AgroaMsg agroaMsg = new AgroaMsg();
        agroaMsg.action = AgroaMsg.ActionType.ROOMADMIN.getVelue();
        agroaMsg.adminActionType = 0;
        // The id is read again from the field at success time, so it reflects the field's current
        // text. user_id is left unset if the field is empty or does not hold a valid id.
        if (!TextUtils.isEmpty(idInput.getText().toString().trim())) {
            try {
                agroaMsg.user_id = Integer.parseInt(idInput.getText().toString().trim());
            } catch (NumberFormatException e) {
                // user_id stays unset.
            }
        }
        agroaMsg.admin = managerB;
        // The message goes to the channel the chat manager reports as current, and the screen
        // closes only after the send call returns.
        RtmChatManager.getInstance().sendChannelMessage(RtmChatManager.getInstance().getChannelName(), new Gson().toJson(agroaMsg));
        finish();
    }

    @Override
    protected void addViewAction() {
        // An empty id or an empty duration label both give the same toast. A non-numeric id, or
        // one outside int range such as 3000000000, fails parseInt and gives the illegal-id toast,
        // so the presenter is never called with a bad id.
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user_id = idInput.getText().toString().trim();
                String time = timeText.getText().toString().trim();
                if (TextUtils.isEmpty(user_id) || TextUtils.isEmpty(time)) {
                    showToast("用户id不能为空!");
                } else {
                    int id;
                    try {
                        id = Integer.parseInt(user_id);
                    } catch (NumberFormatException e) {
                        showToast("输入的id非法!");
                        return;
                    }
                    presenter.addRoomManager(form.room_id, selectedDuration, id);
                }
            }
        });
        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(idInput, AddRoomManagerActivity.this);
                showTimerPopup();
            }
        });
        sureInputText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text first goes through StringUtils.extractNumber, then is parsed as a long
                // so that large ids are rejected instead of overflowing. For example 3000000000
                // parses, is at least 2147483647 and gives the illegal-id toast, and that limit
                // itself is rejected too. Digit strings too long even for a long fail parseLong
                // and land in the same toast.
                String user_id = StringUtils.extractNumber(idInput.getText().toString().trim());
                if (!TextUtils.isEmpty(user_id)) {
                    boolean invalidId;
                    try {
                        invalidId = Long.parseLong(user_id) >= Integer.MAX_VALUE;
                    } catch (NumberFormatException e) {
                        invalidId = true;
                    }
                    if (invalidId) {
                        showToast("输入的id非法!");
                    } else {
                        presenter.queryUser(Integer.parseInt(user_id));
                    }
                } else {
                    showToast("用户id不能为空!");
                }
            }
        });
    }

    @Override
    protected BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new RoomManagerPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_room_manager);
        super.onCreateContent(savedInstanceState);
        txtTitle.setText("添加管理员");
        form = (UserForm) getParam();
        initView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //获取InputMethodManager，隐藏软键盘
        InputMethodManager manager = ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE));
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
}
