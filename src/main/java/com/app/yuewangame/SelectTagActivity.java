/*
 * Lets the user pick up to three tags from a tag cloud, then submit them or skip. onCreateContent
 * finds the views, and addViewAction attaches listeners and asks the presenter for tags. showTags
 * appends the map's values to tagNames and passes them to the cloud, so a click position indexes
 * both the cloud's child views and tagNames. Submit and skip each end in a presenter callback that
 * opens the recommend-friends or home screen, depending on need_recommend, and then finishes this
 * screen.
 */
package com.app.yuewangame;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.activity.YWBaseActivity;
import com.app.model.protocol.UserTagsP;
import com.app.yuewangame.iview.SelectTagView;
import com.app.yuewangame.presenter.SelectTagPresenter;
import com.app.yuewangame.views.TagCloudView;
import com.sohu.nuannuan.R;

import framework.core.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Module: 选择标签界面
 */
public class SelectTagActivity extends YWBaseActivity implements SelectTagView, View.OnClickListener, TagCloudView.OnTagClickListener {
    private TagCloudView tagCloudView;
    private TextView beginButton;
    private SelectTagPresenter presenter = null;
    /**
     * Kept in the same order as the cloud's children, so a click position maps to the tag name by
     * index.
     */
    private List<String> tagNames = new ArrayList<String>();
    /**
     * Holds tag names, not positions; deselecting removes the first entry with an equal name.
     */
    private List<String> selectedTags = new ArrayList<String>();

    @Override
    public void onTagsSubmitted(UserTagsP userTag) {
        if (userTag.isNeed_recommend()) {
            goTo(RecommendFriendsActivity.class);
        } else {
            goTo(HomeActivity.class);
        }
        finish();
    }

    @Override
    public void onTagsSkipped(UserTagsP userTagsP) {
    	if(userTagsP.isNeed_recommend()){
    		goTo(RecommendFriendsActivity.class);
    	} else {
    		goTo(HomeActivity.class);
    	}
        finish();
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        findViewById(R.id.txt_skip).setOnClickListener(this);
        tagCloudView.setOnTagClickListener(this);
        beginButton.setOnClickListener(this);
        presenter.getTags();
    }

    @Override
    public void showTags(UserTagsP userTag) {
        Map<?, String> tagMaps = userTag.getTags();
        // The order follows the map's own iteration order, and the cloud shows that same order.
        for (String value : tagMaps.values()) {
            tagNames.add(value);
        }
        tagCloudView.setTags(tagNames);
    }

    @Override
    protected BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new SelectTagPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_skip:
                presenter.skipTags();
                break;
            case R.id.txt_begin:
                // Nothing is sent when no tag is chosen; the presenter gets a copy, so later
                // toggles do not change the submitted list.
                if (selectedTags.size() > 0) presenter.submitTags(new ArrayList<String>(selectedTags));
                break;
            default:
                break;

        }

    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setTransparentStatusbar();
        setContentView(R.layout.activity_selecttag);
        super.onCreateContent(savedInstanceState);
        // These views are used later by addViewAction and onTagClick.
        tagCloudView = (TagCloudView) findViewById(R.id.tag_cloud_view);
        beginButton = (TextView) findViewById(R.id.txt_begin);
    }

    @Override
    public void onTagClick(int position) {
        // A negative position stands for the cloud's trailing text and only shows a toast.
        if (position <= -1) {
            Toast.makeText(getApplicationContext(), "点击末尾文字", Toast.LENGTH_SHORT).show();
        } else {
            // The child at the clicked position is cast to TextView; its selected state is the
            // source of truth for toggling.
            TextView tvTag = (TextView) tagCloudView.getChildAt(position);
            if (tvTag.isSelected()) {
                selectedTags.remove(tagNames.get(position));
                tvTag.setSelected(false);
                tvTag.setTextColor(Color.parseColor("#FF666666"));
                tvTag.setBackgroundResource(R.drawable.activity_selecttag_background_tagcloudview_light_selector);
            } else {
                // A size above 2 means three are already chosen, so a fourth click shows a toast
                // and returns before the button is updated.
                if(selectedTags.size()>2){
                    showToast("最多可选择3个标签哦～");
                    return;
                }
                selectedTags.add(tagNames.get(position));
                tvTag.setSelected(true);
                tvTag.setTextColor(Color.parseColor("#FFFFFFFF"));
                tvTag.setBackgroundResource(R.drawable.activity_selecttag_background_tagcloudview_light_selector_selected);
            }
            // The button's background shows whether any tag is chosen, and its text shows the
            // count, e.g. "2" after two picks.
            if (selectedTags.size() > 0) {
                beginButton.setBackgroundResource(R.drawable.activity_selecttag_begin_enable_selector);
            } else {
                beginButton.setBackgroundResource(R.drawable.activity_selecttag_begin_enable);
            }
            beginButton.setText("" + selectedTags.size() + "");
        }
    }
}
