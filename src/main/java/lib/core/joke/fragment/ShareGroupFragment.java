/*
 * Reuses ShareFriendFragment's list, tap handling and error check, but lists the user's group
 * chats by name and builds the chat form from the tapped group.
 */
package lib.core.joke.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.controller.AppControllerFacade;
import com.app.controller.DataCallback;
import com.app.form.MessageChatForm;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.bean.GroupChatB;
import com.sohu.nuannuan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The group chats the signed-in user is in; a tap shares into that group's chat.
 */
public class ShareGroupFragment extends ShareFriendFragment {
    private final List<GroupChatB> groups = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent inflates the view and sets emptyText; the no-group text replaces the
        // no-friend text here.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        emptyText.setText(R.string.txt_share_no_group);
        return view;
    }

    @Override
    protected void load() {
        AppControllerFacade.getFormController().fetchGroupChatList(new DataCallback<GroupChatP>() {
            @Override
            public void dataCallback(GroupChatP result) {
                if (failed(result)) {
                    return;
                }
                // groups and names are cleared and refilled together, so a row's position equals
                // its group's index; a null group list leaves the list empty.
                groups.clear();
                names.clear();
                if (result.getGroup_chats() != null) {
                    groups.addAll(result.getGroup_chats());
                }
                for (GroupChatB group : groups) {
                    names.add(group.getName());
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected MessageChatForm chatForm(int position) {
        // The parent's friends list stays empty here, so position indexes groups only.
        return new MessageChatForm(groups.get(position));
    }
}
