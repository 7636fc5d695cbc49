// Stand-in for the Agora RTM SDK (real-time messaging service, native): the client's events.
package io.agora.rtm;

public interface RtmClientListener {
    /** state: 1 disconnected, 3 connected; reason: 3 login succeeded. */
    void onConnectionStateChanged(int state, int reason);
}
