// Stand-in for the Agora RTM SDK (real-time messaging service, native): the outcome of a call.
package io.agora.rtm;

public interface ResultCallback<T> {
    void onSuccess(T responseInfo);

    void onFailure(ErrorInfo errorInfo);
}
