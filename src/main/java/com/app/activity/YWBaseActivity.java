/*
 * Base activity that adds a slide-in message bar, a loading dialog and title bar helpers to
 * SimpleCoreActivity. In onCreate, the bar is inflated into the window's content frame and backed
 * by the MessageManager singleton, which gets this activity as its listener. showMessage adds a
 * notice on the UI thread and schedules its removal 4444 ms later, while onAdd and onRemove play
 * the slide animations built in onCreateContent. startRequestData and requestDataFinish show and
 * dismiss one shared Dialog. onCreate also applies status bar tinting when FRuntimeData asks for
 * it, and debug builds time onCreate to onResume.
 */
package com.app.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.baseProduct.R;
import com.app.model.BaseAppContext;
import com.app.model.FRuntimeData;
import com.app.model.protocol.bean.NotifiesItemB;
import com.app.util.LogUtil;
import com.app.utils.AppUtils;
import com.app.utils.DebugMonitor;

import lib.common.message.MessageManager;
import lib.common.request.RequestCallback;

import java.util.regex.Pattern;

import spa.lyh.cn.statusbarlightmode.ImmersionConfiguration;
import android.content.Context;
import com.app.ui.DialogClickListener;

public class YWBaseActivity  extends SimpleCoreActivity implements MessageManager.MessageListener, RequestCallback {

    private View layout_message;			//信息栏布局
    private ListView listView_message;		//消息列表
    private ImageView imgView_arrow;
    /**
     * Set by showMessage and cleared whenever a message is removed through this class.
     */
    protected boolean isShowDown;
    /**
     * Only the latest notice passed to showMessage; showMessageRunnable reads it when it runs on
     * the UI thread.
     */
    private NotifiesItemB msgP;				//当前显示信息对象

    /**
     * Loading dialog; it is null between a requestDataFinish and the next startRequestData.
     */
    private Dialog proDialog = null;

    private spa.lyh.cn.statusbarlightmode.ImmersionMode immersionMode;

    private ImageView ivLeft = null;

    //开发测试时间，记录从 onCreate 到 onResume 的耗时
    private long timeTest = 0;

    private AnimationDrawable animationDrawable;
    //消息栏条隐藏动画
    protected TranslateAnimation mHiddenAction = null;
    //消息栏条显示动画
    protected TranslateAnimation mShowAction = null;


    /**
     * 隐藏消息
     */
    private Runnable hideMessageRunnable = new Runnable() {
        // Runs 4444 ms after a notice is shown and removes whatever message is current at that
        // moment.
        public void run() {
            MessageManager.getInstance().removeCurrent();
            isShowDown = false;
        }
    };

    protected Handler handler=new Handler();
    protected boolean request=true;

    /**
     * 获取显示信息并显示
     */
    private Runnable showMessageRunnable = new Runnable() {
        public void run() {
            if (null != layout_message) {
                layout_message.setVisibility(View.VISIBLE);
            }
            MessageManager.getInstance().add(msgP);
            // The removal delay starts when the notice is added on the UI thread, not when
            // showMessage was called.
            handler.postDelayed(hideMessageRunnable, 4444);

        }
    };





    /**
     * 获取显示的消息
     */
    protected void getMessage() {

    }



    /**
     * The dialog is dismissed only while the activity is not finishing, but the reference is
     * dropped in every case, so the next startRequestData builds a new Dialog.
     */
    @Override
    public void requestDataFinish() {
        if (proDialog != null&&proDialog.isShowing()) {
            try {
                if (!isFinishing()) {
                    proDialog.dismiss();
                    proDialog = null;
                }
            } catch (Exception e) {
                if (LogUtil.isDebug)
                    e.printStackTrace();
            }
        }
        proDialog = null;
    }

    @Override
    public void startRequestData() {
        startRequestData(true);
    }

    /**
     * Does nothing once the activity is finishing; otherwise it reuses an existing dialog or
     * builds one with the loading layout that the user can cancel.
     */
    public void startRequestData(boolean isCanDismis) {
        if (isFinishing())
            return;
        hideProgress();

        if (proDialog == null) {
            proDialog = new Dialog(this, R.style.dialog);
            proDialog.setCancelable(true);
            proDialog.setContentView(R.layout.layout_loading_view);
        }

        proDialog.show();


    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle arg0) {
        // Start time for the onCreate-to-onResume measurement logged in onResume.
        timeTest = System.currentTimeMillis();

        super.onCreate(arg0);

        // A screen that made its status bar transparent while being created keeps it so.
        if(isApplySystemBarTint() && getWindow().getStatusBarColor() != Color.TRANSPARENT){
            immersionMode = spa.lyh.cn.statusbarlightmode.ImmersionMode.getInstance();
            immersionMode.execImmersion(this);
            dynamicChangedSystemBarColor(Color.WHITE);
        }
        MessageManager.getInstance().attach(this);
        final ViewGroup rootView=getRootView();
        // Inflated with the content frame as parent so it gets matching layout params, but not
        // attached; addView attaches it explicitly below.
        layout_message = LayoutInflater.from(this).inflate(R.layout.layout_message, rootView , false);

        listView_message = (ListView) layout_message.findViewById(R.id.listView_message);

        listView_message.setAdapter(MessageManager.getInstance());
        MessageManager.getInstance().setListener(this);
        rootView.addView(layout_message);
        // A hook with an empty body here, called only after the message bar is in place.
        getMessage();



    }





    @Override
    protected void onResume() {
        super.onResume();
        // Logs only on the first resume after onCreate, because the start time is turned into the
        // elapsed time and then reset to 0. Example: created at 1000 ms and resumed at 1350 ms, it
        // logs the class name followed by 350.
        if(LogUtil.isDebug&&timeTest>0){
            timeTest=System.currentTimeMillis()-timeTest;
            LogUtil.log("",getLocalClassName()+""+timeTest+"");
            timeTest=0;
        }
        if(LogUtil.isDebug && !BaseAppContext.X86) {
            DebugMonitor.getInstance(this).onResume(this);
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the frame animation if one was set, and drops the reference.
        if (animationDrawable!=null){
            animationDrawable.stop();
            animationDrawable=null;
        }

        if(LogUtil.isDebug && !BaseAppContext.X86) {
            DebugMonitor.getInstance(this).onDestroy(this);
        }
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // Adopts the top-centre view as txtTitle only when the layout has one.
        View txtTobCenter = findViewById(com.app.core.R.id.txt_top_center);
        if (txtTobCenter != null)
            txtTitle = (TextView) txtTobCenter;

        // The hide animation moves the bar up by its own height over 500 ms and is built once; the
        // show animation is rebuilt on every call and moves it from one height above back into
        // place.
        if (mHiddenAction == null) {
            mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
            mHiddenAction.setDuration(500);
        }

        mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(500);

        if(LogUtil.isDebug&&!BaseAppContext.X86) {
            DebugMonitor.getInstance(this).onCreate(this);
        }
    }

    /**
     * MessageManager calls this when a notice is added: the bar slides in and is raised above the
     * other children of the content frame.
     */
    @Override
    public void onAdd() {
        if (null != layout_message) {
            layout_message.startAnimation(mShowAction);
            layout_message.setVisibility(View.VISIBLE);

            layout_message.bringToFront();
        }
    }

    /**
     * The slide-out plays on every removal, but the bar is set to GONE only when MessageManager
     * holds no more messages.
     */
    @Override
    public void onRemove() {
        if (null != layout_message) {
            layout_message.clearAnimation();
            layout_message.startAnimation(mHiddenAction);

        }
        if (MessageManager.getInstance().hasMessages() == false) {
            if (null != layout_message) {
                layout_message.setVisibility(View.GONE);
            }
        }

    }

    /**
     * @param message 移除消息
     */
    public void removeMessage(String message) {

        // The current message is removed only if it has no id or its id equals message; isShowDown
        // is cleared in every case.
        String msg = MessageManager.getInstance().getCurrentId();
        if (AppUtils.isEmpty(msg) || msg.equals(message)) {

            MessageManager.getInstance().removeCurrent();
        }
        isShowDown = false;

    }

    /**
     * 移除当前消息
     */
    public void removeMessage() {
        MessageManager.getInstance().removeCurrent();
        isShowDown = false;
    }

    /**
     * 开花
     */
    @Override
    public void openFlower() {
    }

    /**
     * 显示消息列表
     */
    public synchronized void showMessage(NotifiesItemB p) {
        // Stores the notice and hands the display step to showMessageRunnable on the UI thread.
        this.msgP = p;

        YWBaseActivity.this.runOnUiThread(showMessageRunnable);
        if (p.getTitle().contains("")) {
            isShowDown = true;
        }
    }

    /**
     * 设置动态改变状态栏的样式和颜色
     */
    protected void dynamicChangedSystemBarColor(int color) {
        // Zero, which is Color.TRANSPARENT, is ignored. This relies on immersionMode, which
        // onCreate sets only when tinting applies.
        if (color != 0) {
            ImmersionConfiguration config = new ImmersionConfiguration.Builder(this).setStatusBarColor(color).build();
            immersionMode.setImmersionConfiguration(config);
            immersionMode.execImmersion(this);
        }
    }

    /**
     * 显示返回的左上角按钮
     */
    public void setLeftFinishIcon() {
        setLeftPic(R.drawable.icon_back_finish, new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * The left image and its container are looked up and cached on the first call that finds them.
     * Both get the same listener, so a tap on either does the same thing, and a null listener
     * leaves any earlier one in place.
     */
    @Override
    protected void setLeftPic(int resId, OnClickListener leftClickListener) {
        if (ivLeft == null) {
            View ivLeft_ = findViewById(com.app.core.R.id.iv_top_left);
            if (ivLeft_ != null) {
                ivLeft = (ImageView) ivLeft_;
                viewLeft = findViewById(com.app.core.R.id.view_top_left);
            }
        }
        if (ivLeft != null) {
            ivLeft.setVisibility(View.VISIBLE);
            ivLeft.setImageResource(resId);
            if (leftClickListener != null) {
                ivLeft.setOnClickListener(leftClickListener);
                viewLeft.setOnClickListener(leftClickListener);
            }
        }
    }

    /** Shows the title bar's right-hand text, doing what the listener does when tapped. */
    public void setRightText(String text, OnClickListener listener) {
        // If the view is missing or is not a TextView, nothing changes.
        View right = findViewById(com.app.core.R.id.txt_top_right);
        if (right instanceof TextView) {
            ((TextView) right).setText(text);
            right.setVisibility(View.VISIBLE);
            right.setOnClickListener(listener);
        }
    }

    /** Hides the title bar's right-hand text. */
    public void hiddenRight() {
        View right = findViewById(com.app.core.R.id.txt_top_right);
        if (right != null) {
            right.setVisibility(View.GONE);
        }
    }

    /**
     * 判断是否是魅族系统
     *
     * @return
     */
    private boolean isFlyme() {
        return Build.FINGERPRINT.contains("Flyme")
                || Pattern.compile("Flyme", Pattern.CASE_INSENSITIVE).matcher(Build.DISPLAY).find()
                || Build.MANUFACTURER.contains("") || Build.BRAND.contains("");
    }
    protected boolean isApplySystemBarTint(){
        return FRuntimeData.getInstance().isApplySystemBar();
    }

    /**
     * The window's content frame, into which onCreate adds the message bar.
     */
    public ViewGroup getRootView() {
        return (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
    }


    /**Android6.0 以上 的动态权限*/
    public boolean checkCameraPermission(){
        // Below API 23 the permission is granted at install time and true is returned. Otherwise,
        // if it is not granted, a request with code 200 is started and false is returned at once;
        // the outcome arrives later through onRequestPermissionsResult.
        boolean isPick = true;
        if(Build.VERSION.SDK_INT > 22) {
            int i = checkSelfPermission(Manifest.permission.CAMERA);
            if(i != PackageManager.PERMISSION_GRANTED){
                isPick = false;
                requestPermissions(new String[]{Manifest.permission.CAMERA},200);
            }
        }
        return isPick;
    }


    /** Shows the title bar's right-hand picture, doing what the listener does when tapped. */
    protected void setRightPic(int resId, OnClickListener listener) {
        View right = findViewById(com.app.core.R.id.iv_top_right);
        if (right instanceof ImageView) {
            ((ImageView) right).setImageResource(resId);
            right.setVisibility(View.VISIBLE);
            right.setOnClickListener(listener);
        }
    }


    /** A message with two buttons; the listener hears which was tapped (0 the first, 1 the second). */
    public void showMessageDialog(String title, String message, String positive, String negative, Context context, DialogClickListener listener) {
        // Built on the given context, which need not be this activity; tapping either button also
        // dismisses the dialog.
        new android.app.AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positive, (dialog, which) -> listener.onClick(dialog, 0))
                .setNegativeButton(negative, (dialog, which) -> listener.onClick(dialog, 1))
                .show();
    }
}
