/*
 * Lists the signed-in user's followers in a ListView that shows an empty message when there are
 * none. The view is built, then the followers are fetched at once; the callback refills the shared
 * fans list in place and tells the adapter, and a tap turns the row's user id into a router URL.
 */
package com.app.yuewangame.fragment;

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
import com.app.controller.ControllerLocator;
import com.app.controller.DataCallback;
import com.app.model.protocol.FollowersP;
import com.app.model.protocol.bean.UserSimpleB;
import com.sohu.nuannuan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The users who follow the signed-in user; a row opens that user's profile through the router.
 */
public class FansListFragment extends Fragment {
    /**
     * Backs the adapter directly, so it is changed in place and followed by notifyDataSetChanged.
     */
    private final List<UserSimpleB> fans = new ArrayList<>();
    private ArrayAdapter<UserSimpleB> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fans_list, container, false);
        ListView list = view.findViewById(R.id.list_fans);
        TextView empty = view.findViewById(R.id.txt_fans_empty);
        list.setEmptyView(empty);
        adapter = new ArrayAdapter<UserSimpleB>(requireContext(), R.layout.item_fans, R.id.txt_fans_name, fans) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The base row fills the name view from toString; it is then overwritten with the
                // nickname.
                View row = super.getView(position, convertView, parent);
                ((TextView) row.findViewById(R.id.txt_fans_name)).setText(getItem(position).getNickname());
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, row, position, id) -> {
            ControllerLocator.getAppController().getFunctionRouter().openUrl("app://users/other_detail?user_id=" + fans.get(position).getId());
        });
        load();
        return view;
    }

    private void load() {
        AppControllerFacade.getFormController().fetchFollowers(new DataCallback<FollowersP>() {
            @Override
            public void dataCallback(FollowersP result) {
                // The answer can arrive after the fragment is detached, when there is no activity
                // for the toast or the list.
                if (!isAdded()) {
                    return;
                }
                // A null result is taken as a lost connection and shows a fixed network message;
                // any other error shows the server's reason, and both leave the current list as it
                // was.
                if (result == null || !result.isErrorNone()) {
                    Toast.makeText(getActivity(), result == null ? "网络连接失败,请检查网络" : result.getError_reason(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Replacing rather than appending keeps each fetch from duplicating rows; a null
                // user list ends empty and the empty view shows.
                fans.clear();
                if (result.getUsers() != null) {
                    fans.addAll(result.getUsers());
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
