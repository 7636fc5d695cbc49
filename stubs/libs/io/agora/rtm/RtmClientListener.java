// Stand-in for the Agora RTM SDK (io.agora.rtm; messaging service, not served): what a client hears outside channels.
package io.agora.rtm;

public interface RtmClientListener {
    void onConnectionStateChanged(int state, int reason);

    default void onMessageReceived(RtmMessage message, String peerId) {
    }

    default void onTokenExpired() {
    }
}
