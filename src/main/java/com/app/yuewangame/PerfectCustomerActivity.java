/*
 * Collects avatar, nickname, sex and province-city into userInfo, checks them, and submits them
 * through presenter.updateUserDetail. On creation it finishes every activity ActivityManager
 * tracks, logs an analytics event and asks the presenter for the current profile, which returns
 * through showProfile to fill the fields. onUpdateSuccess stores a completion flag and then opens,
 * in priority order, an error URL, a recommended-friends screen or the home screen in a new task,
 * and finishes this one.
 */
package com.app.yuewangame;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.activity.CameraActivity;
import com.app.activity.CropActivity;
import com.app.controller.AppControllerFacade;
import com.app.controller.DataCallback;
import com.app.form.UserForm;
import com.app.hx.R;
import com.app.model.ActivityManager;
import com.app.model.PubInfoConst;
import com.app.model.protocol.UserDetailP;
import com.app.util.AppInitializer;
import com.app.widget.CircleImageView;
import com.app.yuewangame.iview.PerfectCustomerView;
import com.app.yuewangame.presenter.PerfectCustomerPresenter;
import com.bigkoo.pickerview.OptionsPickerView;
import com.umeng.analytics.MobclickAgent;

import framework.core.presenter.BasePresenter;
import lib.common.image.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PerfectCustomerActivity extends CameraActivity implements View.OnClickListener, PerfectCustomerView {

    /**
     * Created lazily by getPresenter and used by initDate, submit and the city and profile flows.
     */
    private PerfectCustomerPresenter presenter;

    CircleImageView avatarView;
    EditText nicknameEdit;
    TextView womanView;
    TextView manView;
    TextView cityView;
    Button submitButton;
    TextView photoHintView;

    /** 用户信息填写表单 */
    UserForm userForm;

    /**用户信息*/
    UserDetailP userInfo;

    /**头像*/
    ImageLoader avatarLoader;

    /**
     * Null until selectSex runs; submit checks only whether it is null. showProfile always calls
     * selectSex, so after a profile arrives this is set.
     */
    String selectedSex = null;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setTransparentStatusbar();
        setContentView(com.sohu.nuannuan.R.layout.activity_perfect_cistomer);
        super.onCreateContent(savedInstanceState);
        ActivityManager.getInstance().finishAllActivity();
        MobclickAgent.onEvent(this, "updateinfo");
        // The launch parameter is cast directly, so a parameter of another type throws
        // ClassCastException here.
        userForm = (UserForm)getParam();
        userInfo = new UserDetailP();
        initView();
        initDate();
    }

    /**
     * 初始化View
     */
    private void initView() {
        setTitle("个人资料");
        avatarLoader = new ImageLoader(R.drawable.avatar_default_round);
        avatarView = (CircleImageView) findViewById(com.sohu.nuannuan.R.id.img_perfect_photo);
        nicknameEdit = (EditText) findViewById(com.sohu.nuannuan.R.id.edt_perfect_name);
        womanView = (TextView) findViewById(com.sohu.nuannuan.R.id.txt_perfect_woman);
        manView = (TextView) findViewById(com.sohu.nuannuan.R.id.txt_perfect_man);
        cityView = (TextView) findViewById(com.sohu.nuannuan.R.id.txt_perfect_city);
        submitButton = (Button) findViewById(com.sohu.nuannuan.R.id.btn_perfect_success);
        photoHintView = (TextView) findViewById(com.sohu.nuannuan.R.id.txt_perfect_photo);
        avatarView.setOnClickListener(this);
        cityView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        manView.setOnClickListener(this);
        womanView.setOnClickListener(this);
    }

    /**
     * Relies on the presenter created through getPresenter; the loaded profile comes back in
     * showProfile.
     */
    private void initDate(){

       presenter.loadUserDetail();
    }

    /**
     * Hides the soft keyboard using the window token of the given EditText; static, so callers
     * pass any context that can supply the input service.
     */
    public static void hideKeyboard(EditText et, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    @Override
    public BasePresenter getPresenter() {
        if(presenter==null){
            presenter = new PerfectCustomerPresenter(this);;
        }
        return presenter;
    }


    /**
     * 请求失败，隐藏进度条，显示错误信息
     *
     * @param message 错误信息
     */
    @Override
    public void requestDataFail(String message) {
        hideProgress();
        showToast(message);
    }

    /**
     * 请求完成隐藏进度
     */
    @Override
    public void requestDataFinish() {
        hideProgress();
    }

    /**
     * 开始请求数据，显示进行条
     */
    @Override
    public void startRequestData() {
        showProgress(getString(com.sohu.nuannuan.R.string.txt_progress));
    }

    /**
     * 提交注册表单信息成功
     *
     * @param user 用户信息
     */
    @Override
    public void onUpdateSuccess(UserDetailP user) {

        // Stored before any navigation, so it is set even if the URL or screen launch fails
        // afterwards.
        AppInitializer.getInstance().putBoolean("perfect_customer", true);
        MobclickAgent.onEvent(this, "10005", new HashMap<String, String>());
        showToast("更新资料成功！");
        if (!TextUtils.isEmpty(user.getError_url())) {
            AppControllerFacade.getJsBridgeController().openUrl(user.getError_url());
        }else {
            if(user.isNeedRecommend()){
                goTo(RecommendFriendsActivity.class,Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }else {
                goTo(HomeActivity.class,Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
        }
        finish();
    }

    /**
     * Builds a province list and a parallel list of city lists, rebuilt on every open. CITYS[i]
     * must line up with PROVINCES[i], because the picker indexes cities by the chosen province's
     * position: options1 = 2 and option2 = 0 picks the first city of the third province.
     */
    public void showCityPicker() {
        hideKeyboard(nicknameEdit, PerfectCustomerActivity.this);
        //选项选择器
        final List<String> provinces = Arrays.asList(PubInfoConst.PROVINCES);
        final List<List<String>> cities = new ArrayList<>();
        for(int i=0; i<PubInfoConst.CITYS.length; i++){
            cities.add(Arrays.asList(PubInfoConst.CITYS[i]));
        }
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                cityView.setText(provinces.get(options1) + "-" + cities.get(options1).get(option2));
                // Province and city go into userInfo; the label text shows them joined by "-".
                userInfo.setProvince_name(provinces.get(options1));
                userInfo.setCity_name(cities.get(options1).get(option2));
            }
        }).setTitleBgColor(0xfff5f5f5).setTitleText("请选择地区").setSubmitColor(Color.parseColor("#FFFF3D80")).build();
        pvOptions.setPicker(provinces, cities);
        pvOptions.show();
    }

    /**
     * 选择性别
     * @param sex 性别
     */
    public void selectSex(int sex){
        if(sex == 1){
            manView.setBackground(getResources().getDrawable(com.sohu.nuannuan.R.drawable.shape_perfect_man));
            manView.setTextColor(Color.parseColor("#45A9FF"));
            Drawable leftDrawable = getResources().getDrawable(com.sohu.nuannuan.R.drawable.img_refect_sex_box);
            manView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable,null,null,null);

            womanView.setBackground(getResources().getDrawable(com.sohu.nuannuan.R.drawable.shape_register_btn_sel));
            womanView.setTextColor(Color.parseColor("#BCBCBC"));
            Drawable wLeftDrawable = getResources().getDrawable(com.sohu.nuannuan.R.drawable.img_refect_sex_nv_sel);
            womanView.setCompoundDrawablesWithIntrinsicBounds(wLeftDrawable,null,null,null);

            userInfo.setSex(1);
            selectedSex = "男";
        }else {
            selectedSex = "女";
            userInfo.setSex(0);

            manView.setBackground(getResources().getDrawable(com.sohu.nuannuan.R.drawable.shape_register_btn_sel));
            manView.setTextColor(Color.parseColor("#BCBCBC"));
            Drawable leftDrawable = getResources().getDrawable(com.sohu.nuannuan.R.drawable.img_refect_sex_box_sel);
            manView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable,null,null,null);

            womanView.setBackground(getResources().getDrawable(com.sohu.nuannuan.R.drawable.shape_register_btn));
            womanView.setTextColor(Color.parseColor("#F45189"));
            Drawable wLeftDrawable = getResources().getDrawable(com.sohu.nuannuan.R.drawable.img_refect_sex_nv);
            womanView.setCompoundDrawablesWithIntrinsicBounds(wLeftDrawable,null,null,null);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case com.sohu.nuannuan.R.id.img_perfect_photo:
                hideKeyboard(nicknameEdit, PerfectCustomerActivity.this);
                // A null url leaves avatar, hint and userInfo as they were. A non-null one is
                // shown, stored as avatar_file and hides the photo hint.
                takePicture(new DataCallback<String>() {
                    @Override
                    public void dataCallback(String url) {
                        if (url != null) {
                            Uri uri = Uri.parse(url);
                            avatarView.setImageURI(uri);
                            userInfo.setAvatar_file(url);
                            photoHintView.setVisibility(View.GONE);
                        }

                    }
                }, CropActivity.class, 0);
                break;
            case com.sohu.nuannuan.R.id.txt_perfect_city:
                showCityPicker();
                break;
            case com.sohu.nuannuan.R.id.txt_perfect_man:
                selectSex(1);
                break;
            case com.sohu.nuannuan.R.id.txt_perfect_woman:
                selectSex(0);
                break;
            case com.sohu.nuannuan.R.id.btn_perfect_success:
                // Trims and then removes every space character, so "  a b " becomes "ab"; other
                // whitespace such as tabs stays.
                String nickname = nicknameEdit.getText().toString().trim().replaceAll(" ","");
                if(!TextUtils.isEmpty(nickname)){
                    userInfo.setNickname(nickname);
                }else {
                    userInfo.setNickname("");
                }
                // Checks run in order avatar, nickname, sex, city, and the first failure shows a
                // toast and sends nothing. The avatar may be the URL copied from the loaded
                // profile, so a new photo is not required.
                if (TextUtils.isEmpty(userInfo.getAvatar_file())) {
                    showToast("请上传图像！");
                    return;
                }else if(userInfo.getNickname().length() <= 0 ) {
                    showToast("请填写昵称！"+userInfo.getNickname());
                    return;
                }else if(selectedSex == null) {
                    showToast("选择性别！");
                    return;
                }else if(TextUtils.isEmpty(cityView.getText().toString())) {
                    showToast("请填写地区！");
                    return;
                }
                presenter.updateUserDetail(userInfo);
                break;
        }
    }

    @Override
    public void showProfile(UserDetailP user) {
        //设置昵称
        if(!TextUtils.isEmpty(user.getNickname())){
            nicknameEdit.setText(user.getNickname());
        }
        //设置地区
        if(TextUtils.isEmpty(user.getProvince_name()) || TextUtils.isEmpty(user.getCity_name())){
            cityView.setText("");
        }else {
            cityView.setText(user.getProvince_name() + "-" + user.getCity_name());
            userInfo.setProvince_name(user.getProvince_name());
            userInfo.setCity_name(user.getCity_name());
        }
        //设置头像
        if(!TextUtils.isEmpty(user.getAvatar_url())){
            avatarLoader.displayImage(user.getAvatar_url(), avatarView,com.sohu.nuannuan.R.drawable.img_perfect_photo_debulft);
            userInfo.setAvatar_file(user.getAvatar_url());
        }
        //设置性别
        selectSex(user.getSex());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logs the same event name as onCreateContent, so each visit records it at start and end.
        MobclickAgent.onEvent(this, "updateinfo");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if(event.getAction() == MotionEvent.ACTION_DOWN){//获取触摸事件

            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken()!=null){

                //关闭输入法
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }
        return super.onTouchEvent(event);
    }
}
