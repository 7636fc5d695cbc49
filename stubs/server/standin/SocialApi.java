// Stand-in for the app's backend (profiles, friends, messages and calls), part of StandInServer.
package standin;

final class SocialApi {
    private SocialApi() {
    }

    static void register(StandInServer server) {
    }
}
