// Stand-in for the app's backend (the home screens: room lists, recommendations, search, rankings, sign-in, menus), part of StandInServer.
package standin;

final class HomeApi {
    private HomeApi() {
    }

    static void register(StandInServer server) {
    }
}
