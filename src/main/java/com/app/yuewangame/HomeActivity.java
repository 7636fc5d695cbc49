package com.app.yuewangame;

import android.os.Bundle;

import com.app.activity.CoreActivity;
import com.sohu.nuannuan.R;

/**
 * The app's home screen, opened by the launch screen once a session exists.
 */
public class HomeActivity extends CoreActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home);
    }
}
