package com.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.controller.ControllerLocator;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.sohu.nuannuan.R;

import framework.core.presenter.BasePresenter;
import framework.core.view.RoomContractView;

/**
 * The base of the app's screens. onCreate runs onBeforeCreate, makes the presenter, then
 * onCreateContent, addViewAction and onAfterCreate. Screens open each other with goTo, handing a
 * Form that the opened screen reads with getParam().
 */
public abstract class CoreActivity extends AppCompatActivity implements RoomContractView {
    private static final String PARAM = "param";

    protected TextView txtTitle;
    protected View viewLeft;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        RuntimeData.getInstance().setCurrentActivity(this);
        ControllerLocator.getAppController().bindActivity(this);
        onBeforeCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        getPresenter();
        onCreateContent(savedInstanceState);
        addViewAction();
        onAfterCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        RuntimeData.getInstance().setCurrentActivity(this);
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        ControllerLocator.getAppController().unbindActivity(this);
        super.onDestroy();
    }

    protected BasePresenter getPresenter() {
        return null;
    }

    protected void onBeforeCreate(Bundle savedInstanceState) {
    }

    protected void onCreateContent(Bundle savedInstanceState) {
    }

    /** Wires the views' listeners, once the content exists. */
    protected void addViewAction() {
    }

    protected void onAfterCreate(Bundle savedInstanceState) {
    }

    /** Lays the screen out under a transparent status bar. */
    protected void setTransparentStatusbar() {
        getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public void goTo(Class<? extends Activity> target) {
        goTo(target, null);
    }

    public void goTo(Class<? extends Activity> target, Form form) {
        startActivity(intentFor(target, form));
    }

    /** Opens the screen with these Intent flags (NEW_TASK | CLEAR_TASK starts a fresh task). */
    public void goTo(Class<? extends Activity> target, int flags) {
        startActivity(intentFor(target, null).addFlags(flags));
    }

    public void goToForResult(Class<? extends Activity> target, Form form, int requestCode) {
        startActivityForResult(intentFor(target, form), requestCode);
    }

    private Intent intentFor(Class<? extends Activity> target, Form form) {
        Intent intent = new Intent(this, target);
        if (form != null) {
            intent.putExtra(PARAM, form);
        }
        return intent;
    }

    /** The Form this screen was opened with, or null. */
    public Form getParam() {
        return (Form) getIntent().getSerializableExtra(PARAM);
    }

    public String getResString(int resId) {
        return getString(resId);
    }

    public Activity getActivity() {
        return this;
    }

    public void setTitle(String title) {
        if (txtTitle == null) {
            txtTitle = findViewById(R.id.txt_top_center);
        }
        if (txtTitle != null) {
            txtTitle.setText(title);
        }
    }

    protected void setLeftPic(int resId, View.OnClickListener leftClickListener) {
    }

    @Override
    public void showToast(String message) {
        if (message != null && message.length() > 0) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showProgress(String message) {
        showProcess(message, 0, true);
    }

    /** Shows the progress dialog with this message (the layout names the app's own progress look). */
    public void showProcess(String message, int layoutId, boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(cancelable);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void startRequestData() {
        showProgress("");
    }

    @Override
    public void requestDataFinish() {
        hideProgress();
    }

    @Override
    public void requestDataFail(String message) {
        hideProgress();
        showToast(message);
    }
}
