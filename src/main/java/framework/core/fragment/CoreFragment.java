package framework.core.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.app.activity.CoreActivity;
import com.app.model.form.Form;

import framework.core.presenter.BasePresenter;

/**
 * The base of the app's fragments: onBeforeCreate runs before the fragment is created, and the
 * root view is kept once it is made. Screens are opened, and progress shown, through the hosting
 * CoreActivity.
 */
public abstract class CoreFragment extends Fragment {
    private View boundRootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        onBeforeCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    protected void onBeforeCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    /** Loads what the fragment shows, once its screen exists. */
    protected void loadData() {
    }

    protected BasePresenter getPresenter() {
        return null;
    }

    protected void bindRootView(View rootView) {
        this.boundRootView = rootView;
    }

    protected void setRootView(View rootView) {
        bindRootView(rootView);
    }

    public View getRootView() {
        return boundRootView;
    }

    /** The view with this id in the root view, or null. */
    public View findView(int id) {
        return boundRootView == null ? null : boundRootView.findViewById(id);
    }

    public void goTo(Class<? extends Activity> target) {
        goTo(target, null);
    }

    public void goTo(Class<? extends Activity> target, Form form) {
        ((CoreActivity) getActivity()).goTo(target, form);
    }

    public void openActivity(Class<? extends Activity> target) {
        goTo(target);
    }

    public void startRequestData() {
    }

    public void requestDataFinish() {
        hideProgress();
    }

    public void requestDataFail(String message) {
        hideProgress();
        showToast(message);
    }

    public void showToast(String message) {
        if (getActivity() != null && message != null && message.length() > 0) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showProgress(String message) {
        if (getActivity() instanceof CoreActivity) {
            ((CoreActivity) getActivity()).showProgress(message);
        }
    }

    public void showProgress(String message, boolean cancelable) {
        showProgress(message);
    }

    public void hideProgress() {
        if (getActivity() instanceof CoreActivity) {
            ((CoreActivity) getActivity()).hideProgress();
        }
    }
}
