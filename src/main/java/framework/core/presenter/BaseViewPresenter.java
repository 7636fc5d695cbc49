package framework.core.presenter;

import framework.core.view.RoomContractView;

/**
 * A presenter that is handed its view when it is made.
 */
public abstract class BaseViewPresenter extends BasePresenter {
    private final RoomContractView view;

    public BaseViewPresenter(RoomContractView view) {
        this.view = view;
    }

    @Override
    public RoomContractView getView() {
        return view;
    }
}
