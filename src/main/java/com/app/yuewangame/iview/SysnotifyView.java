package com.app.yuewangame.iview;

import com.app.model.protocol.SysnotifyChatP;

import framework.core.view.RoomContractView;

/**
 * The system notices screen as its presenter sees it.
 */
public interface SysnotifyView extends RoomContractView {
    void showChatInfo(SysnotifyChatP sysnotifyChatP);
}
