/*
 * Searches rooms by name or id through FindFamilyPresenter and shows them in a grid. A search
 * starts from the button or, when the fragment gets a "name" argument, as soon as the view is
 * built, with that name put into the box. Results arrive as onRoomListLoaded, which puts in a new
 * adapter, onRoomListAppended, which extends it, or showEmptyView. A tapped room is joined through
 * the JS bridge.
 */
package com.app.yuewangame.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.activity.CoreActivity;
import com.app.controller.AppControllerFacade;
import com.app.form.UserForm;
import com.app.model.protocol.FamilyP;
import com.app.model.protocol.SearchInfoP;
import com.app.model.protocol.bean.RoomListB;
import com.app.yuewangame.adapter.RoomAdapter;
import com.app.yuewangame.iview.IFindFamilyView;
import com.app.yuewangame.presenter.FindFamilyPresenter;
import com.sohu.nuannuan.R;

import framework.core.fragment.BaseTabFragment;
import framework.core.presenter.BasePresenter;

import java.util.List;

/**
 * Search of rooms by name or id; a name handed in (argument "name") is searched at once.
 */
public class SearchRoomFragment extends BaseTabFragment implements IFindFamilyView, RoomAdapter.RoomItemListener {
    private FindFamilyPresenter presenter;
    private EditText searchEdit;
    private GridView resultGrid;
    private TextView emptyText;

    @Override
    protected BasePresenter createPresenter() {
        if (presenter == null) {
            presenter = new FindFamilyPresenter(this);
        }
        return presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_room, container, false);
        setRootView(view);
        searchEdit = (EditText) view.findViewById(R.id.edit_search_room);
        resultGrid = (GridView) view.findViewById(R.id.gv_search_room);
        emptyText = (TextView) view.findViewById(R.id.txt_search_room_empty);
        view.findViewById(R.id.txt_search_room).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(searchEdit.getText().toString().trim());
            }
        });
        // The name is also written into the box, so pressing the button later repeats the same
        // search.
        String name = getArguments() == null ? null : getArguments().getString("name");
        if (!TextUtils.isEmpty(name)) {
            searchEdit.setText(name);
            search(name);
        }
        return view;
    }

    private void search(String name) {
        // Shared check for the button and the argument: an empty or all-space query only shows a
        // toast and is never sent.
        if (TextUtils.isEmpty(name)) {
            showToast("亲,输入的内容不能为空哟.");
            return;
        }
        presenter.searchRooms(name);
    }

    @Override
    public void onRoomListLoaded(List<RoomListB> list) {
        emptyText.setVisibility(View.GONE);
        resultGrid.setVisibility(View.VISIBLE);
        // Each result set gets a new adapter, dropping the rooms of the previous search.
        resultGrid.setAdapter(new RoomAdapter(getActivity(), list, this));
    }

    @Override
    public void showEmptyView() {
        resultGrid.setVisibility(View.GONE);
        // The grid is hidden rather than emptied, so its old adapter stays until the next result.
        emptyText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRoomClick(RoomListB room) {
        // Unlike the other room lists, no user_id is set; the room id, the channel and the host's
        // class go with click_from "search".
        UserForm form = new UserForm();
        form.room_id = room.getId();
        form.channel_name = room.getChannel_name();
        form.click_from = "search";
        form.aClass = getActivity().getClass();
        AppControllerFacade.getJsBridgeController().joinRoom((CoreActivity) getActivity(), form);
    }

    /**
     * Relies on onRoomListLoaded having set a RoomAdapter first; with no adapter yet the cast
     * gives null.
     */
    @Override
    public void onRoomListAppended(List<RoomListB> list) {
        ((RoomAdapter) resultGrid.getAdapter()).addData(list);
    }

    @Override
    public void onKeywordsLoaded(String[] keywords) {
    }

    @Override
    public void onSearchResult(SearchInfoP p) {
    }

    /**
     * Failures and paging signals change nothing on this screen.
     */
    @Override
    public void onSearchFailed(SearchInfoP p) {
    }

    @Override
    public void onPageReset() {
    }

    @Override
    public void onPageEnd() {
    }

    @Override
    public void onFamilyListLoaded(List<FamilyP> familyPList) {
    }
}
