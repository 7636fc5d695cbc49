package base.core.room;

/**
 * A voice room screen, as the router sees it (JsBridgeController.onRoomForm).
 */
public interface RoomView {
}
