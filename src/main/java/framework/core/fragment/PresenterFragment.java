package framework.core.fragment;

/**
 * A fragment whose presenter (getPresenter) is made before the fragment is created.
 */
public abstract class PresenterFragment extends CoreFragment {
    @Override
    protected void onBeforeCreate(android.os.Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        getPresenter();
    }
}
