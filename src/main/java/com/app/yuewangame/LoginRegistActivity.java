/*
 * Phone-and-password login screen: it prefills the phone field from the stored "phone" value,
 * enables the login button only while both fields hold text, and offers earlier numbers in a
 * drop-down popup. Login hands the inputs to LoginRegistPresenter, which answers through the
 * LoginRegistView callbacks. onLoginSuccess, onGoSelectTag and onGoPerfectInfo each save the
 * trimmed phone under "phone", open the next screen, set RESULT_OK and close this one. The
 * presenter and the popup adapter share one phone list. onPhoneListChanged and onPhoneSelected
 * carry changes to that list back into the popup and the phone field.
 */
package com.app.yuewangame;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.form.UserForm;
import com.app.model.dao.UserNameDao;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.UserPhoneB;
import com.app.util.AppInitializer;
import com.app.util.LogUtil;
import com.app.yuewangame.adapter.PhoneNumberAdapter;
import com.app.yuewangame.iview.LoginRegistView;
import com.app.yuewangame.presenter.LoginRegistPresenter;
import com.io.agoralib.AgoraEngineManager;
import com.io.agoralib.RtmChatManager;
import com.sohu.nuannuan.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener and text watcher, so onClick serves every wired view and
 * afterTextChanged runs for edits in either input.
 */
public class LoginRegistActivity extends YWBaseActivity implements View.OnClickListener, LoginRegistView, TextWatcher {

    Button    loginButton;
    EditText  phoneEdit;
    EditText  passwordEdit;
    TextView  registerText;
    TextView  forgetPasswordText;
    ImageButton clearPasswordButton;
    /**
     * Created lazily by getPresenter. onClick, initPhonePopup and onPhoneListChanged read the
     * field directly, so it has to be set before they run.
     */
    LoginRegistPresenter presenter;

    private ImageView morePhoneIcon;
    private ImageView clearPhoneIcon;
    /**
     * Built once in initPhonePopup. It is shown under morePhoneIcon and dismissed when a number is
     * picked or the list becomes empty.
     */
    private PopupWindow phonePopup;
    private PhoneNumberAdapter phoneAdapter;

    private void initView() {
        setTitle("手机快捷登录");
        setLeftPic(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        registerText = (TextView) findView(R.id.txt_login_phone_register);
        phoneEdit = (EditText) findView(R.id.edt_login_phone);
        passwordEdit = (EditText) findView(R.id.edt_login_password);
        loginButton = (Button) findView(R.id.btn_login);
        forgetPasswordText = (TextView) findView(R.id.txt_forget_password);
        clearPasswordButton = (ImageButton) findView(R.id.img_login_clear);
        clearPhoneIcon = (ImageView) findView(R.id.iv_phone_clear);
        morePhoneIcon = (ImageView) findView(R.id.iv_more_phone);

        loginButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);

        // Starts disabled; afterTextChanged enables it once both fields hold at least one
        // character.
        loginButton.setClickable(false);
        phoneEdit.addTextChangedListener(this);
        passwordEdit.addTextChangedListener(this);
        clearPasswordButton.setOnClickListener(this);
        clearPhoneIcon.setOnClickListener(this);
        morePhoneIcon.setOnClickListener(this);

        // Uses the number saved by the last successful login or go-on callback; a null or empty
        // value leaves the field blank.
        String phone = AppInitializer.getInstance().getString("phone");
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
            // Places the cursor after the last character, e.g. an 11-character number gets
            // selection index 11.
            phoneEdit.setSelection(phone.length());
        }
    }

    /**
     * Unchecked generic cast: the result type comes from the call site, so a view of another type
     * fails with ClassCastException where it is assigned.
     */
    private <T extends View> T findView(int res) {
        return (T) findViewById(res);
    }

    @Override
    public void onGoSelectTag() {
        // Saves the trimmed number before leaving so the next visit to this screen prefills it.
        AppInitializer.getInstance().putString("phone", phoneEdit.getText().toString().trim());
        goTo(SelectTagActivity.class);
        // Tells whichever activity started this one for a result that the step went through,
        // before this screen closes.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onGoPerfectInfo() {
        AppInitializer.getInstance().putString("phone", phoneEdit.getText().toString().trim());
        UserForm userForm = new UserForm();
        userForm.user_id = 0;
        goTo(PerfectCustomerActivity.class);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onPhoneListChanged() {
        // Redraws the popup rows after the presenter changes the shared list, and closes the popup
        // once the last entry is gone so an empty drop-down is not left showing.
        phoneAdapter.notifyDataSetChanged();
        if ((presenter.getPhoneList().size() == 0)) {
            phonePopup.dismiss();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both fields share this watcher, so the check reads both lengths each time. length()
        // counts raw characters, so a field of only spaces still counts as filled.
        if (phoneEdit.length() > 0 && passwordEdit.length() > 0) {
            loginButton.setBackground(getResources().getDrawable(R.drawable.selector_perfect_btn));
            loginButton.setClickable(true);
        } else {
            loginButton.setBackground(getResources().getDrawable(R.drawable.shape_loginregister_btn));
            loginButton.setClickable(false);
        }
        // The clear icon follows only the phone field, independent of the password.
        if (phoneEdit.length() > 0) {
            clearPhoneIcon.setVisibility(View.VISIBLE);
        } else {
            clearPhoneIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public LoginRegistPresenter getPresenter() {
        // Lazy creation: the first caller builds the presenter and later calls reuse the same
        // instance.
        if (presenter == null) presenter = new LoginRegistPresenter(LoginRegistActivity.this);
        return presenter;
    }

    public void initPhonePopup() {
        View popView = getLayoutInflater().inflate(R.layout.pop_login, null);
        ListView phoneListView = (ListView) popView.findViewById(R.id.lv_pop_phone);
        // The adapter gets the presenter so its rows can read the shared phone list and call back
        // into the presenter.
        phoneAdapter = new PhoneNumberAdapter(LoginRegistActivity.this, presenter);
        phoneListView.setAdapter(phoneAdapter);
        // With focusable true, outside touches enabled and a background drawable set, a tap
        // outside the popup dismisses it.
        phonePopup = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        phonePopup.setOutsideTouchable(true);
        phonePopup.setBackgroundDrawable(new BitmapDrawable());

    }

    @Override
    public void onClick(View v) {
        // Both inputs are read raw on every click, though only the login case uses them.
        String phone = phoneEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        Map<String, String> map = new HashMap<>();
        switch (v.getId()) {
            case R.id.btn_login:
                // Untrimmed values go to the presenter, while onLoginSuccess later stores the
                // trimmed phone.
                presenter.login(phone, password);
                map.put("src", "登陆");
                // Analytics event tagged with a src entry in the map.
                MobclickAgent.onEvent(LoginRegistActivity.this, "10003", map);
                break;
            case R.id.img_login_clear:
                passwordEdit.setText("");
                break;
            case R.id.txt_forget_password:
                goTo(ForgetPasswordActivity.class);
                break;
            case R.id.iv_phone_clear:
                phoneEdit.setText("");
                break;
            case R.id.iv_more_phone:
                // Anchors the list directly below the drop-down arrow icon.
                phonePopup.showAsDropDown(morePhoneIcon);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusbar();
        setContentView(R.layout.activity_login_regist);
        // Records an analytics event when the screen opens.
        MobclickAgent.onEvent(LoginRegistActivity.this, "login");
        initView();
        initPhonePopup();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MobclickAgent.onEvent(LoginRegistActivity.this, "login");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Activity.onTouchEvent only sees touches no child view consumed, so a touch-down on empty
        // space hides the soft keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // hideSoftInputFromWindow needs a window token; with no focused view there is no
            // keyboard to hide.
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onLoginSuccess(UserDetailP p) {
        // Starts the RTM chat client with the app id from the response, then logs in with the
        // returned token and the user id turned into a string.
        RtmChatManager.getInstance().init(this, p.getApp_id());
        // Logs only whether the token is empty, never its value.
        LogUtil.debug("XX", "loginGoto:token==" + (TextUtils.isEmpty(p.getAgora_rtm_token()) ? "empty" : "***"));
        RtmChatManager.getInstance().login(p.getAgora_rtm_token(), p.getId() + "");
        AppInitializer.getInstance().putBoolean("perfect_customer", true);//设置完善信息状态为true
        AppInitializer.getInstance().putInt("third_auth_record", 4);
        AppInitializer.getInstance().putString("phone", phoneEdit.getText().toString().trim());
        /**本地存储手机号 重新添加到数据库*/
        UserPhoneB userPhoneB = new UserPhoneB();
        userPhoneB.setUser_phone(phoneEdit.getText().toString().trim());
        userPhoneB.setDate(System.currentTimeMillis());
        // Adds the number, stamped with the current time, to the local phone store only when query
        // returns false for it. This keeps repeated logins from adding it twice.
        if (!UserNameDao.getInstance().query(userPhoneB)) {
            UserNameDao.getInstance().insert(userPhoneB);
        }
        AgoraEngineManager.getInstance().onUserLogin();
        goTo(HomeActivity.class);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void requestDataFail(String err) {
        // Shows the error and stops the progress indicator that the request started.
        showToast(err);
        hideProgress();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
    }

    @Override
    public void onPhoneSelected(String phone) {
        // Dismisses first and only then fills the field; an empty choice just closes the popup.
        phonePopup.dismiss();
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
            // Hides the caret so the picked number shows without a blinking cursor.
            phoneEdit.setCursorVisible(false);
        }

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }


}
