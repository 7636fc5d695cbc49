package framework.core.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import framework.core.presenter.BasePresenter;

/**
 * The base of the app's fragments: onBeforeCreate runs before the fragment is created, and the
 * root view is kept once it is made.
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

    protected BasePresenter getPresenter() {
        return null;
    }

    protected void bindRootView(View rootView) {
        this.boundRootView = rootView;
    }

    public View getRootView() {
        return boundRootView;
    }
}
