package com.app.yuewangame.fragment;

/**
 * The rooms nearby; refreshed when the nearby settings change.
 */
public class NearbyFragment extends RoomTypeFragment {
    @Override
    protected String getType() {
        return "nearby";
    }
}
