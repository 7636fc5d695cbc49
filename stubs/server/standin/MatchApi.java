// Stand-in for the app's backend (CP matching: cards, likes, match settings, CP histories, random rooms, nearby settings), part of StandInServer.
package standin;

final class MatchApi {
    private MatchApi() {
    }

    static void register(StandInServer server) {
    }
}
