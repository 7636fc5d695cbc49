// Stand-in for the Hyphenate (Easemob) IM SDK, not served: an operation's outcome.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
