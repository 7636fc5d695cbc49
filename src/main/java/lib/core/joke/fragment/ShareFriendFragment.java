/*
 * Lists the signed-in user's friends by nickname. A tap shares the hosting ShareInfoActivity's
 * share details into the chat with that friend, shows a success toast and finishes the activity.
 * names feeds the ArrayAdapter and runs parallel to the entity list, so a row position indexes
 * both. Subclasses override load and chatForm to list other targets while keeping the view and the
 * tap handling.
 */
package lib.core.joke.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.app.controller.AppControllerFacade;
import com.app.controller.DataCallback;
import com.app.form.MessageChatForm;
import com.app.jokes.activity.ShareInfoActivity;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserP;
import com.app.model.protocol.bean.UserSimpleB;
import com.sohu.nuannuan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's friends; a tap shares the screen's share details into the chat with that
 * friend and closes the screen.
 */
public class ShareFriendFragment extends Fragment {
    /**
     * These are the shown rows; subclasses fill them in the same order as their own entity list.
     */
    protected final List<String> names = new ArrayList<>();
    private final List<UserSimpleB> friends = new ArrayList<>();
    protected ArrayAdapter<String> adapter;
    protected TextView emptyText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_list, container, false);
        ListView list = view.findViewById(R.id.list_share);
        emptyText = view.findViewById(R.id.txt_share_empty);
        emptyText.setText(R.string.txt_share_no_friend);
        // The empty text shows while names is empty, both before the first answer arrives and when
        // the server returns no friends.
        list.setEmptyView(emptyText);
        adapter = new ArrayAdapter<>(requireContext(), R.layout.item_share_chat, R.id.txt_share_name, names);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, row, position, id) -> {
            // The cast needs the fragment to be hosted in ShareInfoActivity.
            AppControllerFacade.getJsBridgeController().shareToChat(chatForm(position), ((ShareInfoActivity) getActivity()).getShareDetails());
            Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_SHORT).show();
            getActivity().finish();
        });
        // This runs on every view creation; the answer arrives later through the callback.
        load();
        return view;
    }

    protected void load() {
        AppControllerFacade.getFormController().fetchFriends(new DataCallback<UserP>() {
            @Override
            public void dataCallback(UserP result) {
                if (failed(result)) {
                    return;
                }
                // Both lists are cleared and refilled together so positions stay aligned: friends
                // [A, B] give names [A's nickname, B's nickname], and a tap on row 1 shares to B.
                friends.clear();
                names.clear();
                if (result.getUsers() != null) {
                    friends.addAll(result.getUsers());
                }
                for (UserSimpleB friend : friends) {
                    names.add(friend.getNickname());
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /** The chat with the friend of the row. */
    protected MessageChatForm chatForm(int position) {
        UserSimpleB friend = friends.get(position);
        MessageChatForm form = new MessageChatForm();
        form.toUserId = String.valueOf(friend.getId());
        form.toNickName = friend.getNickname();
        form.toUserAvatar = friend.getAvatar_small_url();
        return form;
    }

    /** Whether the answer did not come or is an error (told in a toast). */
    protected boolean failed(BaseProtocol result) {
        // A detached fragment drops the answer without a toast.
        if (!isAdded()) {
            return true;
        }
        // A null answer means no network, and the toast uses a fixed message; an answer whose
        // isErrorNone is false shows its own error reason instead.
        if (result == null || !result.isErrorNone()) {
            Toast.makeText(getActivity(), result == null ? "网络连接失败,请检查网络" : result.getError_reason(), Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }
}
