// Stand-in for Agora's signalling SDK (io.agora.AgoraAPI, not served): the callbacks of call
// invitations between accounts.
package io.agora;

public abstract class AgoraAPI {
    /** Override what you need; each runs on the main thread. */
    public static class CallBack {
        public void onLoginSuccess(int uid, int fd) {
        }

        public void onQueryUserStatusResult(String name, String status) {
        }

        public void onInviteReceived(String channelID, String account, int uid, String extra) {
        }

        public void onInviteAcceptedByPeer(String channelID, String account, int uid, String extra) {
        }

        public void onInviteRefusedByPeer(String channelID, String account, int uid, String extra) {
        }

        public void onInviteEndByPeer(String channelID, String account, int uid, String extra) {
        }

        public void onInviteEndByMyself(String channelID, String account, int uid) {
        }

        public void onInviteFailed(String channelID, String account, int uid, int ecode, String extra) {
        }

        public void onMessageInstantReceive(String account, int uid, String msg) {
        }
    }
}
