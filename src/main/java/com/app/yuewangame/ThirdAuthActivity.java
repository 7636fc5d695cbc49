package com.app.yuewangame;

import android.os.Bundle;

import com.app.activity.CoreActivity;
import com.sohu.nuannuan.R;

/**
 * The sign-in screen, opened by the launch screen when there is no session.
 */
public class ThirdAuthActivity extends CoreActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_third_auth);
    }
}
