package com.app.chatRoom.popup;

import com.app.model.protocol.bean.PkUserB;

/**
 * Holds the actions the room's panels (chat input, user menus, PK panel) ask of the room screen.
 */
public class ActionListenerHost {
    public interface ActionListener {
        /** Sends a chat message typed by the user. */
        void sendTopicMessage(String msg);

        /** Opens or closes the room's public chat. */
        void togglePublicChatLock();

        void onKickUser(int userId);

        /** A user of the PK panel was tapped. */
        void onPkUser(PkUserB user);
    }
}
