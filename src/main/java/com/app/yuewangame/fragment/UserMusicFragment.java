/*
 * Sets up a pull-to-refresh music list inside a tab fragment. onCreateView inflates the layout,
 * enables both pull directions and registers the root view, and each call to createPresenter
 * builds a new UserMusicPresenter bound to this view.
 */
package com.app.yuewangame.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.app.model.protocol.bean.Music;
import com.app.yuewangame.presenter.UserMusicPresenter;
import com.app.yuewangame.view.UserMusicView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sohu.nuannuan.R;

import framework.core.presenter.BasePresenter;
import framework.core.fragment.BaseTabFragment;

import java.util.List;

public class UserMusicFragment extends BaseTabFragment implements UserMusicView {

    private PullToRefreshListView musicList;

    @Override
    protected BasePresenter createPresenter() {
        return new UserMusicPresenter(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_usermusic, container, false);
        // Looked up on the freshly inflated view because setRootView is only called two lines
        // later.
        this.musicList = (PullToRefreshListView) view.findViewById(R.id.prl_search_music);
        // BOTH enables pull-down and pull-up gestures; no refresh listener is attached in this
        // class.
        this.musicList.setMode(PullToRefreshBase.Mode.BOTH);
        setRootView(view);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void showMusicList(List<Music> musicList) {

    }
}
