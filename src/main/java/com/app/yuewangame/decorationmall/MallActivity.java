/*
 * Sets up the decoration mall as three tabs over one pager: the car shop and the ornament shop are
 * both built for the user id from the form, and the user's own cars sit between them. The pager
 * gets its pages first, then the tab bar is tied to it, its tabs are renamed and the pager moves
 * to the starting tab.
 */
package com.app.yuewangame.decorationmall;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.activity.YWBaseActivity;
import com.app.form.UserForm;
import com.app.yuewangame.adapter.TabFragmentAdapter;
import com.app.yuewangame.fragment.AutoShopFragment;
import com.app.yuewangame.fragment.AutoShopFragment2;
import com.google.android.material.tabs.TabLayout;
import com.sohu.nuannuan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 装扮商城: the car shop, the user's own cars and the ornament shop, one tab each. Opened from a
 * profile (form: user_id, clic_mall 1 ornaments, 2 cars), purchases go to that user.
 */
public class MallActivity extends YWBaseActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mall);
        super.onCreateContent(savedInstanceState);
        setTitle(getString(R.string.txt_mall));
        setLeftFinishIcon();
        UserForm form = (UserForm) getParam();
        // A missing form falls back to user id 0 and to the first tab.
        int userId = form == null ? 0 : form.user_id;
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(AutoShopFragment.newInstance("profile", userId));
        fragments.add(AutoShopFragment2.newInstance(null));
        fragments.add(AutoShopFragment.newInstance("ornament", userId));
        ViewPager pager = findViewById(R.id.viewpager_mall);
        // The order of this list is the tab order that the three titles and the starting index
        // below depend on.
        pager.setAdapter(new TabFragmentAdapter(this, getSupportFragmentManager(), fragments));
        TabLayout tabs = findViewById(R.id.tab_mall);
        tabs.setupWithViewPager(pager);
        // setupWithViewPager makes one tab per page, so these titles assume exactly three pages,
        // since getTabAt returns null past the last tab.
        tabs.getTabAt(0).setText(R.string.txt_mall_cars);
        tabs.getTabAt(1).setText(R.string.txt_mall_my_cars);
        tabs.getTabAt(2).setText(R.string.txt_mall_ornaments);
        // Only clic_mall 1 starts on the ornaments tab (index 2); 2 or any other value starts on
        // the car shop.
        pager.setCurrentItem(form != null && form.clic_mall == 1 ? 2 : 0);
    }
}
