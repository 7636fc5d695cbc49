package framework.core.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.hx.R;

import framework.core.presenter.BasePresenter;
import framework.core.view.RoomContractView;

/**
 * The base of the home tabs and their pages: the presenter comes from createPresenter before the
 * fragment is created, and the title is the root view's txt_top_center. A page that shows progress
 * while it loads says so in startRequestData; the end of a request hides it.
 */
public abstract class BaseTabFragment extends CoreFragment implements RoomContractView {

    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected BasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    protected void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        getPresenter();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onInit(savedInstanceState);
    }

    /** Once the page's views exist: set them up and load (onInitView is the same hook). */
    protected void onInit(Bundle savedInstanceState) {
        onInitView(savedInstanceState);
    }

    protected void onInitView(Bundle savedInstanceState) {
    }

    protected void bindViews(View rootView) {
        setRootView(rootView);
    }

    public View findViewById(int id) {
        return findView(id);
    }

    public void setTitle(String title) {
        TextView titleView = (TextView) findView(R.id.txt_top_center);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    /** Shows the title bar's right-hand picture, doing what the listener does when tapped. */
    public void setRightButton(int resId, View.OnClickListener listener) {
        android.widget.ImageView right = (android.widget.ImageView) findView(R.id.iv_top_right);
        if (right != null) {
            right.setImageResource(resId);
            right.setVisibility(View.VISIBLE);
            right.setOnClickListener(listener);
        }
    }

    public void openActivity(Class<? extends Activity> target) {
        goTo(target);
    }

    public void goToActivity(Class<? extends Activity> target) {
        goTo(target);
    }

    @Override
    public void startRequestData() {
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
