package com.app.yuewangame.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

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
                // the room list hears the result and refreshes this page; on its own screen the page hears it
                Fragment host = getParentFragment() != null ? getParentFragment() : NearbyFragment.this;
                host.startActivityForResult(new Intent(getActivity(), NearbySettingActivity.class), 1);
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && resultCode == Activity.RESULT_OK && data.getBooleanExtra("near_by_refresh", false)) {
            refresh();
        }
    }
}
