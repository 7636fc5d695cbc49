package lib.common.chat;

/**
 * Where a seat (index) of a room is on the screen, so gifts can fly to it.
 */
public class ChatItem {
    public int x;
    public int y;
    public int index;
}
