/*
 * Base for activities: onCreateContent sets the layout from getLayoutId before calling the parent,
 * looks up the top title view, wires the back picture to finish, then calls initView and initData.
 * Request callbacks show a progress message when a request starts and hide it on finish or
 * failure, and failures also toast the message. setupFlowTags turns a list of room types into a
 * single-choice tag group whose checked state lives in the list items themselves.
 */
package com.app.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.baseProduct.R;
import com.app.flowlayout.FlowLayout;
import com.app.flowlayout.TagAdapter;
import com.app.flowlayout.TagFlowLayout;
import com.app.model.protocol.bean.RoomsTypeB;
import com.app.utils.AppUtils;

import java.util.List;
import java.util.regex.Pattern;

public abstract class CommonActivity extends YWBaseActivity {
    protected static final String DEBUG_TAG = "XX测试";
    protected TextView titleView;

    protected void hideView(View v) {
        if (AppUtils.isNull(v)) {
            return;
        }
        v.setVisibility(View.GONE);
    }

    /**
     * The adapter and the click listener share the tags list, and each item's isCheck flag is the
     * selection. A click clears every flag, sets the clicked one and refreshes, so at most one
     * item stays checked: tapping position 2 while item 0 is checked leaves only item 2 checked.
     */
    protected void setupFlowTags(Context context, TagFlowLayout flowLayout, List<RoomsTypeB> tags) {
        TagAdapter adapter = new TagAdapter<RoomsTypeB>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, RoomsTypeB roomsTypeB) {
                // Inflated with the flow layout as parent but not attached, so the XML layout
                // params apply and the adapter's container adds the view itself.
                TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.flow_layout_content, flowLayout, false);
                tv.setText(roomsTypeB.getName());
                if (roomsTypeB.isCheck) {
                    tv.setBackgroundResource(R.drawable.shape_flow_layout_press);
                    tv.setTextColor(context.getResources().getColor(R.color.color_seletor_layout_press));
                } else {
                    tv.setBackgroundResource(R.drawable.shape_flow_layout_defalut);
                    tv.setTextColor(context.getResources().getColor(R.color.color_seletor_layout_defalut));
                }
                return tv;
            }
        };
        flowLayout.setOnTagClickListener((view, position, parent) -> {
            for (int i = 0; i < tags.size(); i++) {
                if (tags.get(i).isCheck) {
                    tags.get(i).isCheck = false;
                }
            }
            tags.get(position).isCheck = true;
            adapter.notifyDataChanged();
            return false;
        });
        flowLayout.setAdapter(adapter);
    }

    protected void showView(View v) {
        if (AppUtils.isNull(v)) {
            return;
        }
        v.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        getPresenter();
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // setContentView comes first so that the txt_top_center lookup after super.onCreateContent
        // finds the inflated view.
        setContentView(getLayoutId());
        super.onCreateContent(savedInstanceState);
        titleView = (TextView) findViewById(R.id.txt_top_center);
        // 顶部返回
        setLeftPic(R.drawable.icon_back_finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
        initData();
    }

    /**
     * True when any of several fixed markers appears in the build fingerprint, the display string,
     * the manufacturer or the brand; only the display check ignores case.
     */
    protected boolean isSpecialRom() {
        String ROM = Build.FINGERPRINT;
        return (ROM.contains("Flyme")) || (Pattern.compile("Flyme", Pattern.CASE_INSENSITIVE).matcher(Build.DISPLAY)).find() || (Build.MANUFACTURER.contains("Meizu")) || (Build.BRAND.contains("MeiZu")) || ROM.contains("OnePlus") ? true : false;
    }

    public abstract int getLayoutId();

    public Context getContext() {
        return this;
    }

    public abstract void initView();

    public abstract void initData();


    @Override
    public void requestDataFail(String message) {
        hideProgress();
        showToast(message);
    }

    @Override
    public void requestDataFinish() {
        if (AppUtils.isNull(getContext())) {
            return;
        }
        hideProgress();
    }

    @Override
    public void setTitle(String title) {
        // titleView is found in onCreateContent, so a title set before that, or on a layout
        // without txt_top_center, is dropped.
        if (!AppUtils.isNull(titleView)) {
            titleView.setText(title);
        }
    }

    @Override
    public void startRequestData() {
        showProgress("请求中~~~");
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
