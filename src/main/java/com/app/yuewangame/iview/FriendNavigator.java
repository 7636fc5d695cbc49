package com.app.yuewangame.iview;

import android.app.Activity;

import com.app.model.form.Form;
import com.app.model.protocol.UserP;

import framework.core.view.RoomContractView;

/**
 * The new friends screen as its presenter and adapter see it.
 */
public interface FriendNavigator extends RoomContractView {
    void addFriendItem(UserP friendP);

    void updateItemRange(int start, int itemCount);

    void clearList();

    void goTo(Class<? extends Activity> target, Form form);
}
