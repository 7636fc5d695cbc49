// Stand-in for the app's backend (completing the profile after sign-up: user details, tags, recommended users, following), part of StandInServer.
package standin;

final class ProfileApi {
    private ProfileApi() {
    }

    static void register(StandInServer server) {
    }
}
