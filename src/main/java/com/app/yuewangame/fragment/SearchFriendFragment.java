/*
 * Searches users by a typed name or id through FindFamilyPresenter and lists them. The button
 * trims the text and rejects an empty query. The presenter then answers either onSearchResult,
 * which swaps in the new users, or showEmptyView, which hides the list behind an empty message.
 * The presenter's interface also carries room, family, keyword and paging callbacks, which this
 * screen leaves empty.
 */
package com.app.yuewangame.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.controller.AppControllerFacade;
import com.app.form.UserForm;
import com.app.model.protocol.FamilyP;
import com.app.model.protocol.SearchInfoP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.RoomListB;
import com.app.widget.BaseListViewAdapter;
import com.app.yuewangame.iview.IFindFamilyView;
import com.app.yuewangame.presenter.FindFamilyPresenter;
import com.sohu.nuannuan.R;

import framework.core.fragment.BaseTabFragment;
import framework.core.presenter.BasePresenter;
import lib.common.image.ImageLoader;

import java.util.List;

/**
 * Search of users by nickname or id; a user found opens their page.
 */
public class SearchFriendFragment extends BaseTabFragment implements IFindFamilyView {
    private FindFamilyPresenter presenter;
    private EditText searchEdit;
    private ListView resultList;
    private TextView emptyText;
    /**
     * Created with the list it feeds and set on that list in onCreateView.
     */
    private UserAdapter adapter;

    @Override
    protected BasePresenter createPresenter() {
        // Created once and reused for every search.
        if (presenter == null) {
            presenter = new FindFamilyPresenter(this);
        }
        return presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_friend, container, false);
        setRootView(view);
        searchEdit = (EditText) view.findViewById(R.id.edit_search_friend);
        resultList = (ListView) view.findViewById(R.id.lst_search_friend);
        emptyText = (TextView) view.findViewById(R.id.txt_search_friend_empty);
        adapter = new UserAdapter(resultList);
        resultList.setAdapter(adapter);
        view.findViewById(R.id.txt_search_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are trimmed first, so input of only spaces counts as empty
                // and is not sent.
                String name = searchEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showToast("亲,输入的内容不能为空哟.");
                } else {
                    presenter.searchUsers(name);
                }
            }
        });
        return view;
    }

    @Override
    public void onSearchResult(SearchInfoP p) {
        // Shows the list again after an earlier empty result.
        emptyText.setVisibility(View.GONE);
        resultList.setVisibility(View.VISIBLE);
        // Clears before adding so each search replaces the last results instead of appending to
        // them.
        adapter.clearData();
        adapter.addData(p.getUsers());
    }

    @Override
    public void showEmptyView() {
        resultList.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onKeywordsLoaded(String[] keywords) {
    }

    /**
     * Failures change nothing on screen: the last results or the empty message stay.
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
    public void onRoomListLoaded(List<RoomListB> list) {
    }

    @Override
    public void onRoomListAppended(List<RoomListB> list) {
    }

    @Override
    public void onFamilyListLoaded(List<FamilyP> familyPList) {
    }

    class UserAdapter extends BaseListViewAdapter<UserDetailP> {
        private final ImageLoader imageLoader = new ImageLoader(R.drawable.avatar_default_round);

        /**
         * The adapter is given its ListView at construction.
         */
        UserAdapter(ListView list) {
            super(list);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Rows are reused, so the click listener is set on every bind and a recycled row opens
            // the user it now shows.
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_friend, parent, false);
            }
            // The row shows the uid as "ID:" plus the value, while a tap opens the user by getId,
            // a separate field.
            final UserDetailP user = getItemAt(position);
            ((TextView) view.findViewById(R.id.txt_user_name)).setText(user.getNickname());
            ((TextView) view.findViewById(R.id.txt_user_id)).setText("ID:" + user.getUid());
            imageLoader.displayImage(user.getAvatar_url(), (ImageView) view.findViewById(R.id.img_avatar));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserForm form = new UserForm();
                    form.user_id = user.getId();
                    AppControllerFacade.getJsBridgeController().openUserDetail(form);
                }
            });
            return view;
        }

        /**
         * No loading state is shown for this list.
         */
        @Override
        protected void onLoadStart() {
        }

        @Override
        protected void onLoadEnd() {
        }
    }
}
