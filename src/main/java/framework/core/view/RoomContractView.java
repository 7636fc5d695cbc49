package framework.core.view;

/**
 * What a presenter may ask of the screen it serves.
 */
public interface RoomContractView {
    void startRequestData();

    void requestDataFinish();

    void requestDataFail(String message);

    void showToast(String message);
}
