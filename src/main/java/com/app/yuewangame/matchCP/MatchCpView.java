package com.app.yuewangame.matchCP;

import com.app.model.MatchCpP;
import com.app.model.protocol.bean.UserSimpleB;

import java.util.List;

import framework.core.view.RoomContractView;

/**
 * The screen that shows the match cards: a page of users, a match, and the adapter the presenter
 * plays the voice intros through.
 */
public interface MatchCpView extends RoomContractView {
    void showUsers(List<UserSimpleB> users);

    void showMatchSuccess(MatchCpP matchP);

    MatchCardAdapter getCardAdapter();
}
