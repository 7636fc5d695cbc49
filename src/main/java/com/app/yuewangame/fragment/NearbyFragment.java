package com.app.yuewangame.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.app.yuewangame.NearbySettingActivity;
import com.sohu.nuannuan.R;

/**
 * The rooms nearby; its filter opens the nearby settings, whose result (near_by_refresh) the room
 * list answers by refreshing this tab.
 */
public class NearbyFragment extends RoomTypeFragment {
    @Override
    protected String getType() {
        return "nearby";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        View setting = view.findViewById(R.id.txt_nearby_setting);
        setting.setVisibility(View.VISIBLE);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getParentFragment().startActivityForResult(new Intent(getActivity(), NearbySettingActivity.class), 1);
            }
        });
        return view;
    }
}
