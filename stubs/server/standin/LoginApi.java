// Stand-in for the app's backend (sign-in: SMS codes, registration, password and code login, binding a mobile, the accounts of a phone), part of StandInServer.
package standin;

final class LoginApi {
    private LoginApi() {
    }

    static void register(StandInServer server) {
    }
}
