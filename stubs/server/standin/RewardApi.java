// Stand-in for the app's backend (rewards and shops: sign-in calendar, earning coins, gift store, seat and car shops, poster, teenager mode, user music), part of StandInServer.
package standin;

final class RewardApi {
    private RewardApi() {
    }

    static void register(StandInServer server) {
    }
}
