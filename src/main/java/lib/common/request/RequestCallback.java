package lib.common.request;

/**
 * Told when a request starts and when it is over, so the screen can show and hide its progress.
 */
public interface RequestCallback {
    void startRequestData();

    void requestDataFinish();

    /** 开花: plays the screen's flower effect. */
    void openFlower();
}
