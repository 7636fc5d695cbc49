// Stand-in for the app's backend (the voice rooms: entering, room info, seats, chat, emojis, leaving), part of StandInServer.
package standin;

final class RoomApi {
    private RoomApi() {
    }

    static void register(StandInServer server) {
    }
}
