package com.app.yuewangame.talent.view;

import com.app.model.protocol.TalentVideoHistoryP;

import framework.core.view.RoomContractView;

public interface TalentVideoView extends RoomContractView {
    void showVideoHistory(TalentVideoHistoryP result);

    /**
     * Called when the OSS upload succeeds, or when both URLs are already remote.
     */
    void onVideoUploaded();
}
