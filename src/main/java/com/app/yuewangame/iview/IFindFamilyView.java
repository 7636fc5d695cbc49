package com.app.yuewangame.iview;

import com.app.model.protocol.FamilyP;
import com.app.model.protocol.SearchInfoP;
import com.app.model.protocol.bean.RoomListB;

import framework.core.view.RoomContractView;

import java.util.List;

/**
 * A search page (families, rooms, users) as FindFamilyPresenter sees it.
 */
public interface IFindFamilyView extends RoomContractView {
    void onKeywordsLoaded(String[] keywords);

    /** Families or users were found. */
    void onSearchResult(SearchInfoP p);

    void onSearchFailed(SearchInfoP p);

    void onPageReset();

    void onPageEnd();

    /** Rooms were found. */
    void onRoomListLoaded(List<RoomListB> list);

    void onRoomListAppended(List<RoomListB> list);

    /** The families to suggest. */
    void onFamilyListLoaded(List<FamilyP> familyPList);

    /** Nothing was found. */
    void showEmptyView();
}
