// Stand-in for the app's backend (games: bullet messages, nearby players, game hall and lobby, details, matching, small games), part of StandInServer.
package standin;

final class GameApi {
    private GameApi() {
    }

    static void register(StandInServer server) {
    }
}
