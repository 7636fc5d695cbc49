package com.app.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;

import com.app.util.LogUtil;

/**
 * The base of the launch screen: it starts the SDKs, then waits for the start-up settings
 * (onCommonsLoaded), asks checkFirstStart what to show first, and once the phone-state permission
 * has been answered calls startFinish.
 */
public abstract class CoreLaunchActivity extends CoreActivity {
    private static final int REQUEST_PERMISSIONS = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            restrtAppConfig();
        }
        initThirdSdk();
        if (isNetConnected()) {
            netCallback();
        }
    }

    private boolean isNetConnected() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    protected void initThirdSdk() {
    }

    public void netCallback() {
    }

    public void restrtAppConfig() {
    }

    protected void error(String errorMessage) {
        LogUtil.error("CoreLaunchActivity", "" + errorMessage);
    }

    @Override
    public void requestDataFail(String message) {
        hideProgress();
        error(message);
    }

    /** The start-up settings have arrived. */
    public void onCommonsLoaded() {
        checkFirstStart();
    }

    public abstract void checkFirstStart();

    /** Asks for the phone-state permission when it is missing, then starts the app. */
    protected void checkPermissions() {
        if (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PERMISSIONS);
        } else {
            appStart();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS) {
            appStart();
        }
    }

    protected void appStart() {
        startFinish(false);
    }

    protected void startFinish(boolean is_delay) {
    }
}
