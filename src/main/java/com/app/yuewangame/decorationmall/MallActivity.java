package com.app.yuewangame.decorationmall;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.activity.YWBaseActivity;
import com.app.yuewangame.adapter.TabFragmentAdapter;
import com.app.yuewangame.fragment.AutoShopFragment;
import com.app.yuewangame.fragment.AutoShopFragment2;
import com.google.android.material.tabs.TabLayout;
import com.sohu.nuannuan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 装扮商城: the car shop and the user's own cars, one tab each.
 */
public class MallActivity extends YWBaseActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mall);
        super.onCreateContent(savedInstanceState);
        setTitle(getString(R.string.txt_mall));
        setLeftFinishIcon();
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new AutoShopFragment());
        fragments.add(AutoShopFragment2.newInstance(null));
        ViewPager pager = findViewById(R.id.viewpager_mall);
        pager.setAdapter(new TabFragmentAdapter(this, getSupportFragmentManager(), fragments));
        TabLayout tabs = findViewById(R.id.tab_mall);
        tabs.setupWithViewPager(pager);
        tabs.getTabAt(0).setText(R.string.txt_mall_cars);
        tabs.getTabAt(1).setText(R.string.txt_mall_my_cars);
    }
}
