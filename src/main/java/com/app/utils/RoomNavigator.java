package com.app.utils;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.app.activity.CoreActivity;
import com.app.controller.AppControllerFacade;
import com.app.form.UserForm;
import com.app.model.protocol.bean.RoomListB;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Enters a room picked in a room list, noting which list it came from.
 */
public class RoomNavigator {
    private static RoomNavigator instance;

    public static synchronized RoomNavigator getInstance() {
        if (instance == null) {
            instance = new RoomNavigator();
        }
        return instance;
    }

    /** From a list in a fragment. */
    public void navigate(Fragment fragment, String from, RoomListB room, boolean countEvent) {
        openRoom(fragment.getActivity(), from, room, countEvent);
    }

    /** From a list on a screen; countEvent records the entry with the list's name. */
    public void openRoom(Activity activity, String from, RoomListB room, boolean countEvent) {
        if (countEvent) {
            Map<String, String> map = new HashMap<>();
            map.put("src", from);
            MobclickAgent.onEvent((Context) activity, "10007", map);
        }
        UserForm form = new UserForm();
        form.room_id = room.getId();
        form.channel_name = room.getChannel_name();
        form.click_from = from;
        form.aClass = activity.getClass();
        AppControllerFacade.getJsBridgeController().joinRoom((CoreActivity) activity, form);
    }
}
