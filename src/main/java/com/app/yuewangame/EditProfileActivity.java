/*
 * Lets the user edit their profile: it asks ProfilePresenter for the current details, keeps that
 * copy in serverDetail and collects field edits in a separate editedDetail, setting hasChanges as
 * it goes. Taps on the rows open a popup, pickers or child screens. Their results flow back
 * through listeners or onActivityResult into editedDetail and the visible text. Album photos are
 * paged six per grid in a ViewPager with a dot indicator. Saving sends editedDetail to the
 * presenter unless it equals serverDetail, and backing out with unsaved edits asks for
 * confirmation first.
 */
package com.app.yuewangame;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.activity.CameraActivity;
import com.app.activity.CropActivity;
import com.app.controller.DataCallback;
import com.app.controller.user.UserController;
import com.app.form.InfoForm;
import com.app.imagePicker.ui.ImageGridActivity;
import com.app.imagePicker.ui.ImagePreviewDelActivity;
import com.app.model.PubInfoConst;
import com.app.model.protocol.UserDetailP;
import com.app.util.ScreenUtils;
import com.app.util.StorageUtil;
import com.app.utils.AppUtils;
import com.app.widget.CircleImageView;
import com.app.widget.NoScrollGridView;
import com.app.yuewangame.adapter.GridPagerAdapter;
import com.app.yuewangame.adapter.PhotoGridAdapter;
import com.app.yuewangame.iview.ProfileView;
import com.app.yuewangame.presenter.ProfilePresenter;
import com.app.yuewangame.widget.NoViewpager;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.sohu.nuannuan.R;
import com.umeng.analytics.MobclickAgent;

import lib.common.image.ImageLoader;
import core.common.picker.bean.ImageInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Extends CameraActivity for takePicture and implements ProfileView, whose callbacks
 * onUserDetailLoaded, onSaveSuccess, requestDataFail and requestDataFinish report presenter
 * results to this screen.
 */
public class EditProfileActivity extends CameraActivity implements View.OnClickListener, ProfileView{

    ImageLoader imageLoader = new ImageLoader(0);

    CircleImageView avatarView;

    // 简介
    LinearLayout nicknameRow, birthdayRow, heightRow, cityRow, signRow;
    TextView birthdayText, heightText, cityText, signText; // 生日、身高、居住城市、签名

    /**
     * Latest details from the server; replaced wholesale in onUserDetailLoaded and used as the
     * baseline for pickers, child-screen forms and the save check.
     */
    UserDetailP serverDetail;
    ProfilePresenter presenter;

    PhotoGridAdapter gridAdapter;
    private NoViewpager photoPager;  // 显示相片栏
    private PopupWindow sexPopup;

    /**
     * After fillAlbums runs, index 0 holds an empty placeholder entry and the real photos follow
     * it.
     */
    ArrayList<ImageInfo> albumItems;// 相册图片
    private LinearLayout pointsLayout;// 小圆点布局
    private ImageView[] pointViews; // 小圆点布局的View
    /**
     * With 6 per page, 13 entries need ceil(13 / 6) = 3 pages.
     */
    private int pageSize = 6;// 每页显示的图片数
    private int pageCount; // 总页数
    private List<View> pageViews; // 放GridView的集合(总共有几页就有几个gridView)
    LinearLayout pagerLayout;  // 显示相片栏
    TextView sexText;
    private LinearLayout sexRow;
    private String pendingFilePath;
    private View sexPopupView; // 性别popView
    private TextView voiceStatusText;
    String pendingPhotoPath = null;
    private ImageView sexImage;
    /**
     * Holds the fields the user picked, plus sex copied in when the popup is built and height
     * copied in when the height picker opens.
     */
    private UserDetailP editedDetail; // 编辑的用户
    /**
     * Set by every edit handler; handleBack uses it to choose between the discard dialog and
     * finishing directly.
     */
    private boolean hasChanges; // 判断是否已编辑
    private View voiceRow; // 录制声音
    Dialog exitDialog;
    private List<String> sexLabels = new ArrayList<>();// 性别标签
    View exitDialogView;

    /**
     * Event string posted on the default EventBus after a successful save.
     */
    public static final String HAS_CHANGE_USER_DETAILS = "has_change_user_details";
    public static final int REQUEST_CODE_EXTRA_235 = 235;
    public static final int REQUEST_RECORD_VOICE = 234;
    public static final String VOICE_FILE_EXTRA = "recorder_voice_file";
    public static final String VOICE_DURATION_EXTRA = "RECORDER_VOICE_DURATION";
    /**
     * Request codes that onActivityResult uses to tell child-screen results apart.
     */
    public static final int REQUEST_PICK_IMAGE = 100, REQUEST_PREVIEW_IMAGE = 101;
    private static final int REQUEST_EDIT_NICKNAME = 110, REQUEST_EDIT_SIGNATURE = 120;

    // 修改性别选择
    private void showSexPopup()
    {
        // onClick only calls this while sexPopup is null, so later taps reuse this popup and its
        // listeners.
        this.sexPopupView = View.inflate(this, R.layout.pop_edit_sex, null);
        this.sexPopup = new PopupWindow(this.sexPopupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable cd = new ColorDrawable(-1879048192);
        this.sexPopup.setBackgroundDrawable(cd);
        // Outside touches dismiss the popup, which works here because a background drawable is set
        // just before.
        this.sexPopup.setOutsideTouchable(true);
        this.sexPopup.setAnimationStyle(com.app.hx.R.style.animation_camera_pop_menu);
        Button cancelBt = (Button)this.sexPopupView.findViewById(com.app.hx.R.id.btn_cancle);
        final RadioButton manBt = (RadioButton)this.sexPopupView.findViewById(R.id.rbtn_man);
        final RadioButton womenBt = (RadioButton)this.sexPopupView.findViewById(R.id.rbtn_women);
        RadioGroup rGroup = (RadioGroup)this.sexPopupView.findViewById(R.id.rgroup_pop);

        // Seeds the edit with the server's sex; since the popup is built once, this copy happens
        // only on the first tap.
        editedDetail.setSex(serverDetail.getSex());
        // Values 0 and 2 preselect the woman button; any other value preselects man.
        if ((editedDetail.getSex() == 0) || (editedDetail.getSex() == 2))
        {
            manBt.setChecked(false);
            womenBt.setChecked(true);
        }
        else
        {
            manBt.setChecked(true);
            womenBt.setChecked(false);
        }

        rGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // Choosing man stores 1 and choosing woman stores 0; either way the icon is
                // updated, the profile is marked changed and the popup closes.
                if (checkedId == manBt.getId())
                {
                    manBt.setChecked(true);
                    womenBt.setChecked(false);
                    editedDetail.setSex(1);
                    hasChanges = true;
                    sexImage.setImageResource(R.drawable.edit_man);
                }
                else
                {
                    sexImage.setImageResource(R.drawable.edit_woman);
                    manBt.setChecked(false);
                    womenBt.setChecked(true);
                    editedDetail.setSex(0);
                    hasChanges = true;
                }
                sexPopup.dismiss();
            }
        });
        // Cancel only dismisses, leaving editedDetail as it was.
        cancelBt.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                sexPopup.dismiss();
            }
        });
    }

    // 显示照片，解析服务器返回数据，转换成Imageinfo类显示
    private void fillAlbums(UserDetailP detail) {
        if (albumItems != null) {
            albumItems.clear();
            albumItems.add(new ImageInfo(""));
        }
        for (int i = 0; i < detail.getAlbums().size(); i++) {
            albumItems.add(new ImageInfo(detail.getAlbums().get(i).getImage_url(),
                    detail.getAlbums().get(i).getId()));
        }
        refreshAlbumGrid();
    }

    private void initView() {
        // Both copies start empty so handlers and pickers have objects to read before the server
        // reply arrives.
        editedDetail = new UserDetailP(); // 编辑后user
        serverDetail = new UserDetailP(); // 服务器返回user
        avatarView = (CircleImageView) findViewById(R.id.img_edit_profile_photo);
        nicknameRow = (LinearLayout) findViewById(R.id.tv_edit_profile_nickname);
        birthdayRow = (LinearLayout) findViewById(R.id.tv_edit_profile_birthday);
        sexText = (TextView) findViewById(R.id.tv_sex);
        // Each profile row's second child is taken as its value TextView, so the code depends on
        // that layout order.
        birthdayText = (TextView) birthdayRow.getChildAt(1);

        heightRow = (LinearLayout) findViewById(R.id.tv_edit_profile_height);
        heightText = (TextView) heightRow.getChildAt(1);

        cityRow = (LinearLayout) findViewById(R.id.tv_edit_profile_city);
        cityText = (TextView) cityRow.getChildAt(1);

        signRow = (LinearLayout) findViewById(R.id.tv_edit_profile_sign);
        signText = (TextView) signRow.getChildAt(1);

        photoPager = (NoViewpager) findViewById(R.id.view_edit_pager);
        pointsLayout = (LinearLayout) findViewById(R.id.points);

        saveButton = (TextView) findViewById(R.id.txt_edit_sava);
        finishButton = (ImageView) findViewById(R.id.img_edit_finish);
        pagerLayout = (LinearLayout) findViewById(R.id.rl_edit_pager);
        sexRow = (LinearLayout) findViewById(R.id.ll_profile_sex);

        sexImage = (ImageView) findViewById(R.id.img_edit_sex);

        albumItems = new ArrayList<ImageInfo>();

        sexLabels.add("男");
        sexLabels.add("女");

        ViewGroup.LayoutParams params = pagerLayout.getLayoutParams();
        // Pager height is two thirds of the screen width plus 30 px, with integer division first:
        // a 1080 px screen gives 360 * 2 + 30 = 750.
        params.height = (ScreenUtils.getScreenWidth(this) / 3) * 2 + 30;
        pagerLayout.setLayoutParams(params);


        voiceStatusText = (TextView) findViewById(R.id.tv_personal_voice);
        voiceRow = findViewById(R.id.ll_edit_personal_voice);

    }

    // 居住城市
    private void showCityPicker() {
        // PROVINCES and CITYS are read as parallel arrays: CITYS[i] lists the cities of
        // PROVINCES[i], which the two-level picker needs.
        final List<String> provinces = Arrays.asList(PubInfoConst.PROVINCES);
        final List<List<String>> cities = new ArrayList<List<String>>();
        for (int i = 0; i < PubInfoConst.CITYS.length; i++) {
            cities.add(Arrays.asList(PubInfoConst.CITYS[i]));
        }
        OptionsPickerView<String> pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 picks the province and option2 the city within it; the label joins the
                // two with a hyphen and both names go into editedDetail.
                cityText.setText(provinces.get(options1) + "-" + cities.get(options1).get(option2));
                editedDetail.setProvince_name(provinces.get(options1));
                editedDetail.setCity_name(cities.get(options1).get(option2));
                hasChanges = true;
            }
        }).build();
        pvOptions.setPicker(provinces, cities);
        pvOptions.show();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return false;
    }

    /**
     * Unsaved edits bring up the confirmation dialog; otherwise the screen just closes.
     */
    private void handleBack() {
        if (hasChanges) {
            showExitDialog();
        } else {
            finish();
        }
    }

    // 生日
    private void showBirthdayPicker() {
        // The start date comes from editedDetail when it already holds a birthday, otherwise from
        // serverDetail, but only when the server has one; with no server birthday the picker opens
        // on 1994-01-01.
        Calendar selectedDate = Calendar.getInstance();
        if (!TextUtils.isEmpty(serverDetail.getBirthday())) {
            UserDetailP useP;
            if (AppUtils.isEmpty(editedDetail.getBirthday())) {
                useP = serverDetail;
            } else {
                useP = editedDetail;
            }
            selectedDate.setTime(parseBirthday(useP.getBirthday()));
        } else {
            // 默认显示1994年
            selectedDate.setTime(parseBirthday("1994-01-01"));
        }
        Calendar startDate = Calendar.getInstance();
        // Selectable range runs from 1900-01-01 to today; Calendar months are zero-based, so 0 is
        // January.
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));
        new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The chosen date is stored in the same yyyy-MM-dd form that parseBirthday reads,
                // so reopening the picker starts at it.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                birthdayText.setText(sdf.format(date));
                hasChanges = true;
                editedDetail.setBirthday(sdf.format(date));
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setDividerColor(-12303292)
                .setContentSize(20)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)// 起始终止年月日设定
                .setLabel("年", "月", "日", "", "", "")// 分别对应年月日
                .build()
                .show();
    }

    /**
     * Parses yyyy-MM-dd text; on a ParseException it prints the trace and returns null.
     */
    private Date parseBirthday(String birthday) {
        Date date = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            date = sdf.parse(birthday);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    // 身高
    private void showHeightPicker() {
        // Offers 56 entries, 145cm through 200cm.
        final List<String> heights = new ArrayList<String>();
        for (int i = 145; i <= 200; i++) {
            heights.add(i + "cm");
        }
        // Copies the server height only while nothing has been picked yet, so reopening keeps the
        // user's choice.
        if ((editedDetail.getHeight() == 0) && (serverDetail.getHeight() != 0)) {
            editedDetail.setHeight(serverDetail.getHeight());
        }

        // Preselects the entry matching the current height, e.g. 170 gives index 170 - 145 = 25;
        // zero or a height outside 145 to 200 leaves index 0, which is 145cm.
        int index = 0;
        if (editedDetail.getHeight() > 0) {
            for (int i = 0; i < heights.size(); i++) {
                if ((editedDetail.getHeight() + "cm").equals(heights.get(i))) {
                    index = i;
                    break;
                }
            }
        }
        OptionsPickerView<String> pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Strips the cm suffix to store the plain number, so 172cm is stored as 172.
                editedDetail.setHeight(Integer.parseInt(heights.get(options1).replace("cm", "")));
                hasChanges = true;
                heightText.setText(heights.get(options1));
            }
        }).build();
        pvOptions.setSelectOptions(index);
        pvOptions.setPicker(heights);
        pvOptions.show();
    }

    TextView saveButton;// 保存
    ImageView finishButton;// 退出

    /**
     * Must run after initView, since every view reference it uses is assigned there.
     */
    private void bindClickListeners() {
        avatarView.setOnClickListener(this);
        nicknameRow.setOnClickListener(this);
        birthdayRow.setOnClickListener(this);
        heightRow.setOnClickListener(this);
        signRow.setOnClickListener(this);
        cityRow.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        sexRow.setOnClickListener(this);
        voiceRow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Ignores all taps while AppUtils.isNull reports the server details as null.
        if (AppUtils.isNull(serverDetail)) // 数据空，不能点击
            return;

        // A fresh form carries current server values into whichever child screen is opened below;
        // their results come back in onActivityResult.
        InfoForm form = new InfoForm();
        switch (v.getId()) {

            case R.id.img_edit_profile_photo:// 头像
                // takePicture is given CropActivity and a callback; a non-null path becomes the
                // avatar file in editedDetail and is previewed straight from its URI, while null
                // changes nothing.
                takePicture(new DataCallback<String>() {
                    @Override
                    public void dataCallback(String data) {
                        if (data != null) {
                            editedDetail.setAvatar_file(data);
                            avatarView.setImageURI(Uri.parse(data));
                            hasChanges = true;
                        }
                    }
                }, CropActivity.class, 0);
                break;

            case R.id.tv_edit_profile_nickname:// 昵称
                form.setName(serverDetail.getNickname());
                goToForResult(ChangeNickNameActivity.class, form, REQUEST_EDIT_NICKNAME);
                break;

            case R.id.ll_profile_sex: // 性别
                if (sexPopup == null) {
                    showSexPopup();
                }
                // Shown at the bottom of the window that holds the photo pager.
                sexPopup.showAtLocation(photoPager, Gravity.BOTTOM, 0, 0);
                break;

            case R.id.tv_edit_profile_birthday:// 出生日期
                showBirthdayPicker();
                break;

            case R.id.tv_edit_profile_height:// 身高
                showHeightPicker();
                break;

            case R.id.tv_edit_profile_sign:// 个性签名
                form.setMonologue(serverDetail.getMonologue());
                goToForResult(SignatureActivity.class, form, REQUEST_EDIT_SIGNATURE);
                break;
            case R.id.tv_edit_profile_city: // 居住城市
                showCityPicker();
                break;
            case R.id.txt_edit_sava: // 保存
                // Relies on UserDetailP.equals to detect edits; when it reports equal nothing is
                // sent and the screen closes, otherwise the presenter saves and onSaveSuccess
                // closes the screen.
                if (serverDetail.equals(editedDetail)) {  // 如果无修改直接finish
                    finish();
                } else {
                    presenter.saveUserDetail(editedDetail);
                }
                break;
            case R.id.img_edit_finish: // 退出
                handleBack();
                break;
            case R.id.ll_edit_personal_voice: // 个人心声
                // Passes the existing voice url and duration to the recorder screen; its result is
                // handled under result code 1005.
                form.setVoice_url(serverDetail.getVoice_file_url());
                form.setDuration(serverDetail.getVoice_duration());
                goToForResult(RecorderVoiceActivity.class, form, REQUEST_RECORD_VOICE);
                break;

            default:
                break;

        }
    }

    private void loadUserData() {
        // Also called from onActivityResult to reload the profile after a 1005 result.
        presenter.getUserDetail();
    }

    // 刷新照片显示
    private void refreshAlbumGrid() {
        // An empty list still gets one page; otherwise pages = ceil(size / 6), so 6 entries fill
        // one page and 7 need two.
        if (albumItems.size() == 0) {
            pageCount = (int) Math.ceil(albumItems.size() * 1.0 / pageSize) + 1;
        } else {
            pageCount = (int) Math.ceil(albumItems.size() * 1.0 / pageSize);
        }
        pageViews = new ArrayList<View>();
        // Shared by every page's click listener and refilled on each tap with albumItems minus the
        // placeholder at index 0.
        ArrayList<ImageInfo> imageItems = new ArrayList<ImageInfo>();
        for (int i = 0; i < pageCount; i++) {
            final NoScrollGridView gridView = (NoScrollGridView) View.inflate(this, R.layout.item_edit_gridview, null);
            // Each page gets its own adapter over the same list with its page index; the
            // gridAdapter field ends up holding the last page's adapter.
            gridAdapter = new PhotoGridAdapter(albumItems, this, i, pageSize);
            gridView.setAdapter(gridAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    int itemId = (int) gridView.getItemIdAtPosition(position);
                    // Item id 0 is treated as the placeholder slot and opens the picker with the
                    // current photos; any other id opens the preview at itemId - 1, its position
                    // in the copied list without the placeholder, so id 3 previews the third
                    // photo.
                    if (itemId == 0) {
                        // 跳转到照片选择模块ImageGridActivity
                        imageItems.clear();
                        for (int i = 1; i < albumItems.size(); i++) {
                            imageItems.add(albumItems.get(i));
                        }
                        Intent intent = new Intent(EditProfileActivity.this, ImageGridActivity.class);
                        intent.putExtra("extra_image_items", imageItems);
                        intent.putExtra("isUpload", false);
                        startActivityForResult(intent, REQUEST_PICK_IMAGE);

                    } else {
                        // 预览模块ImagePreviewDelActivity
                        imageItems.clear();
                        for (int i = 1; i < albumItems.size(); i++) {
                            imageItems.add(albumItems.get(i));
                        }
                        Intent intent = new Intent(EditProfileActivity.this, ImagePreviewDelActivity.class);
                        intent.putExtra("extra_image_items", imageItems);
                        intent.putExtra("selected_image_position", itemId - 1);
                        startActivityForResult(intent, REQUEST_PREVIEW_IMAGE);
                    }
                }
            });
            pageViews.add(gridView);
        }

        GridPagerAdapter mAdapter = new GridPagerAdapter(pageViews);
        photoPager.setAdapter(mAdapter);
        // 滚动时判断小圆点显示
        pointsLayout.removeAllViews();
        // Dots are created only when there is more than one page, and the first starts
        // highlighted.
        if (pageCount > 1) {
            pointViews = new ImageView[pageCount]; // 小圆点数组
            for (int i = 0; i < pageCount; i++) {
                pointViews[i] = new ImageView(this);
                if (i == 0) {
                    pointViews[i].setImageResource(R.drawable.edit_profile_round);
                } else {
                    pointViews[i].setImageResource(R.drawable.edit_profile_round_stauts);
                }
                pointViews[i].setPadding(8, 8, 8, 8);
                pointsLayout.addView(pointViews[i]);
            }
        }
        // 监听页面切换
        photoPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Highlights only the dot whose index matches the selected page.
                for (int i = 0; i < pageCount; i++) {
                    if (i == position) {
                        pointViews[i].setImageResource(R.drawable.edit_profile_round);
                    } else {
                        pointViews[i].setImageResource(R.drawable.edit_profile_round_stauts);
                    }
                }
            }
        });
    }

    // 填充数据
    void applyInfoForm(InfoForm form){
        // A non-empty name updates both editedDetail and the nickname row's text.
        if(!TextUtils.isEmpty(form.getName())){
            editedDetail.setNickname(form.getName());
            ((TextView) nicknameRow.getChildAt(1)).setText(form.getName());
            hasChanges = true;
        }
        // A voice result is taken only with a url and a positive duration; the status then reads
        // as recorded.
        if (!TextUtils.isEmpty(form.getVoice_url()) && (form.getDuration() > 0)) {
            editedDetail.setVoice_file_url(form.getVoice_url());
            editedDetail.setVoice_duration(form.getDuration());
            voiceStatusText.setText("已录制");
            hasChanges = true;
        }
    }

    /**
     * The dialog and its view are created once and reused, but the message, button label and
     * listeners are set again on each call.
     */
    public void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new Dialog(this, com.app.hx.R.style.custom_dialog2);
        }
        if (exitDialogView == null) {
            exitDialogView = LayoutInflater.from(this).inflate(R.layout.pop_details_delete, null, false);
        }
        exitDialog.setContentView(exitDialogView);
        // btn_pop_cancel only dismisses; btn_pop_define, relabelled as discard, finishes without
        // saving.
        Button visitorButton = (Button) exitDialogView.findViewById(R.id.btn_pop_cancel);
        Button cancelButton = (Button) exitDialogView.findViewById(R.id.btn_pop_define);
        TextView deleteText = (TextView) exitDialogView.findViewById(R.id.txt_center_content);
        deleteText.setText("你已修改个人信息，是否放弃修改？");
        cancelButton.setText("放弃");
        visitorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissExitDialog();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(); // 退出
            }
        });
        exitDialog.setCancelable(true);
        exitDialog.show();
        // Window attributes are applied after show: the dialog is centred at 80% of screen width,
        // e.g. 864 px on a 1080 px screen.
        WindowManager.LayoutParams params = exitDialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = (int) (ScreenUtils.getScreenWidth(this) * 0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        exitDialog.getWindow().setAttributes(params);
    }

    @Override
    public ProfilePresenter getPresenter() {
        // Created lazily; presenter is only assigned here, so loadUserData and the save tap depend
        // on this having been called first.
        if (presenter == null) {
            presenter = new ProfilePresenter(this);
        }
        return presenter;
    }

    @Override
    public void startRequestData() {
        // Shows a progress indicator with the shared loading text while a request runs.
        showProgress(getString(R.string.txt_progress));
    }

    public void bindUserDetail(UserDetailP data) {
        // Sex 0 shows the woman icon and any other value the man icon; missing height or birthday
        // show a prompt, and a missing signature shows a placeholder.
        if (data.getSex() == 0) {
            sexImage.setImageResource(R.drawable.edit_woman);
        } else {
            sexImage.setImageResource(R.drawable.edit_man);
        }
        if (data.getHeight() > 0) {
            heightText.setText(data.getHeight() + "cm");
        } else {
            heightText.setText("请选择");
        }

        signText.setText(!TextUtils.isEmpty(data.getMonologue()) ? data.getMonologue() : "未填写");
        // The city label is set when either name is present, joined as province-city.
        if (!TextUtils.isEmpty(data.getProvince_name()) || !TextUtils.isEmpty(data.getCity_name())) {
            cityText.setText(data.getProvince_name() + "-" + data.getCity_name());
        }

        imageLoader.displayImage(data.getAvatar_url(), avatarView, R.drawable.img_default_photo);
        voiceStatusText.setText(data.isHaveVoiceUrl() ? "已录制" : "未录制");
        ((TextView) nicknameRow.getChildAt(1)).setText(!TextUtils.isEmpty(data.getNickname()) ? data.getNickname() : "");
        birthdayText.setText(!TextUtils.isEmpty(data.getBirthday()) ? data.getBirthday() : "请选择");

    }

    public void dismissExitDialog(){
        if(exitDialog != null)
            exitDialog.dismiss();
    }

    @Override
    public void requestDataFail(String error) {
        // Shows the error text, then runs the same cleanup as a finished request.
        showToast(error);
        requestDataFinish();
    }

    @Override
    public void requestDataFinish() {
        // After the base cleanup, hides the title bar's right item via hiddenRight and removes the
        // progress indicator.
        super.requestDataFinish();
        hiddenRight();
        hideProgress();
    }

    @Override
    public void onUserDetailLoaded(UserDetailP data) {
        // Replaces the baseline, rebuilds the album pages and then the text rows; editedDetail
        // keeps any edits already made.
        serverDetail = data;
        fillAlbums(data);
        bindUserDetail(data);
    }

    @Override
    public void onSaveSuccess(final UserDetailP detail) {
        // Logs the save event, returns RESULT_OK to the caller, deletes pendingFilePath if set,
        // updates the user held by UserController, posts HAS_CHANGE_USER_DETAILS and closes.
        MobclickAgent.onEvent(getActivity(), "10026",new HashMap<String, String>());
        setResult(RESULT_OK);
        if (!AppUtils.isEmpty(pendingFilePath))
            StorageUtil.deleteFile(pendingFilePath);
        UserController.getInstance().updateUserDetail(detail);
        EventBus.getDefault().post(HAS_CHANGE_USER_DETAILS);
        finish();
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // Profile loading starts once creation has completed.
        loadUserData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored; with RESULT_OK the request code chooses signature or
        // nickname handling, both read from the form under the data extra.
        if (data != null)
            if (resultCode == RESULT_OK) {
                InfoForm editData = null;
                editData = (InfoForm) data.getSerializableExtra("data");
                // 签名
                if (requestCode == REQUEST_EDIT_SIGNATURE) {
                    // The signature result is applied only when a form came back.
                    if (editData != null) {
                        editedDetail.setMonologue(editData.getMonologue());
                        signText.setText(editData.getMonologue());
                        hasChanges = true;
                    }
                } else if (requestCode == REQUEST_EDIT_NICKNAME) {
                    editedDetail.setNickname(editData.getName());
                    ((TextView) nicknameRow.getChildAt(1)).setText(editData.getName());
                    hasChanges = true;
                }


            } else if (resultCode == 1005) {
                // A result code of 1005 reloads the whole profile from the server; the recorder's also hands back the uploaded voice.
                if (requestCode == REQUEST_RECORD_VOICE) {
                    applyInfoForm((InfoForm) data.getSerializableExtra("data"));
                }
                loadUserData();
            }
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // The layout is set before the base setup and before initView, which looks up its views.
        setContentView(R.layout.activity_editprofile);
        super.onCreateContent(savedInstanceState);
        MobclickAgent.onEvent(this, "editinfo");
        setTitle("编辑资料");
        initView();
        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends the same editinfo event as on creation.
        MobclickAgent.onEvent(this, "editinfo");
    }

}
