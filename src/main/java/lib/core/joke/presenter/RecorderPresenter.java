/*
 * Keeps the recording screen given at construction and returns it from getView, so BasePresenter's
 * failure checks report to that screen.
 */
package lib.core.joke.presenter;

import framework.core.presenter.BasePresenter;
import framework.core.view.RoomContractView;
import lib.core.joke.view.IRecorderView;

/** The presenter of the recording screen. */
public class RecorderPresenter extends BasePresenter {
    private final IRecorderView view;

    public RecorderPresenter(IRecorderView view) {
        this.view = view;
    }

    @Override
    public RoomContractView getView() {
        return view;
    }
}
