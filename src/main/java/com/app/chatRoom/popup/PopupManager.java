/*
 * Keeps one process-wide list of room pop-ups. add fills the list, and release dismisses the ones
 * still on screen and then empties it. getInstance builds the single instance lazily, under the
 * class lock.
 */
package com.app.chatRoom.popup;

import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * The pop-ups open in a room, closed together when the room closes.
 */
public class PopupManager {
    private static PopupManager instance;
    private final List<PopupWindow> popups = new ArrayList<>();

    public static synchronized PopupManager getInstance() {
        if (instance == null) {
            instance = new PopupManager();
        }
        return instance;
    }

    public void add(PopupWindow popup) {
        popups.add(popup);
    }

    public void release() {
        for (PopupWindow popup : popups) {
            if (popup.isShowing()) {
                popup.dismiss();
            }
        }
        // The list is emptied after the dismiss loop, so the next room starts with no pop-ups and
        // no old windows are still held.
        popups.clear();
    }
}
