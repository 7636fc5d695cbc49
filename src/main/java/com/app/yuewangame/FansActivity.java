/*
 * Shows the user's fans by placing a FansListFragment in the container of a shared layout, titled
 * 我的粉丝, with a back icon that closes the screen.
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.view.View;

import com.app.activity.YWBaseActivity;
import com.app.yuewangame.fragment.FansListFragment;
import com.sohu.nuannuan.R;

public class FansActivity extends YWBaseActivity {

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_roomnearby);
        // The fragment is committed before the base setup and title are applied.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_roomnearby, new FansListFragment()).commit();
        super.onCreateContent(savedInstanceState);
        setTitle("我的粉丝");
        setLeftPic(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
