/*
 * Connects the match-card screen to user data, match requests and voice playback. startLoading
 * fetches the first page of candidates and loadNextPage fetches later ones while pages remain,
 * handing each result to the view. Like and dislike events from the CardView read the user id from
 * the top card's button and send a match request; a successful like shows the match result. As an
 * audio listener, registered in onResume and removed in onDestroy or before a details page opens,
 * it starts and stops the adapter's spin. When the top card changes, playback is reset, and the
 * new card's voice plays after 150 ms if it has one and the match activity is current.
 */
package com.app.yuewangame.matchCP;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.app.controller.DataCallback;
import com.app.controller.user.UserController;
import com.app.model.MatchCpP;
import com.app.model.RuntimeData;
import com.app.model.protocol.UserP;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.service.AudioPlayManager;
import com.app.yuewangame.MatchCPActivity;
import com.sohu.nuannuan.R;

import framework.core.view.RoomContractView;
import framework.core.presenter.BasePresenter;

public class MatchCardPresenter extends BasePresenter implements AudioPlayManager.AudioLinstener, CardView.OnCardClickListener {

    /**
     * Screen that shows users and results and provides the card adapter.
     */
    MatchCpView view;
    private UserController dataController;
    private DataCallback<MatchCpP> matchPageCallback;
    private DataCallback<UserP> userPageCallback;
    /**
     * Last page that returned users, used as the paging cursor; it is an empty UserP until the
     * first load, and pages without users do not replace it.
     */
    private UserP currentUserPage;
    private Handler handler = new Handler();
    private CardView cardView;


    public MatchCardPresenter(MatchCpView view) {
        this.view = view;
        dataController = UserController.getInstance();
        currentUserPage = new UserP();
    }


    /**
     * A new callback is made for each request so it captures whether the request was a like; a
     * match success is shown only for likes. requestDataFinish runs on every response, even when
     * the data check fails.
     */
    private void createMatchCallback(final boolean matched) {
        matchPageCallback = new DataCallback<MatchCpP>() {
            @Override
            public void dataCallback(MatchCpP object) {
                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone() && matched && object.isIs_match_success()) {
                        view.showMatchSuccess(object);
                        resetPlayback();
                    }
                    // An error URL is reported through requestDataFail in addition to any match
                    // success shown above.
                    if (object != null && !TextUtils.isEmpty(object.getError_url())) {
                        view.requestDataFail(object.getError_url());
                    }

                }
                view.requestDataFinish();
            }
        };
    }

    /**
     * 停止动画，停止音乐播放
     */
    private void resetPlayback() {

        if (view.getCardAdapter()!= null) {
            view.getCardAdapter().setPlaying(false);
            view.getCardAdapter().stopRotation();
        }
        AudioPlayManager.instance().stop();
    }

    /**
     * A successful page without users shows nothing and keeps the earlier cursor; a failed page
     * reports its error URL, or an empty string if it has none.
     */
    private void createUserCallback() {
        userPageCallback = new DataCallback<UserP>() {
            @Override
            public void dataCallback(UserP object) {
                if (checkCallbackData(object, false)) {
                    if (object.isErrorNone()) {
                        if (null != object.getUsers() && object.getUsers().size() > 0) {
                            currentUserPage = object;
                            view.showUsers(object.getUsers());
                        }

                    } else {
                        view.requestDataFail(!TextUtils.isEmpty(object.getError_url())?object.getError_url():"");
                    }
                }

                view.requestDataFinish();
            }
        };
    }


    /**
     * matched is true for a like and false for a dislike.
     */
    public void requestMatch(boolean matched, int userId) {
        createMatchCallback(matched);
        dataController.matchUser(matched, userId, matchPageCallback);
    }




    /**
     * A null card view is ignored.
     */
    public void bindCardView(CardView cardView) {
        if (cardView != null) {
            this.cardView = cardView;
            cardView.setOnCardClickListener(this);
        }
    }

    /** The tab was hidden or shown again: the voice of the top card stops. */
    public void handleHiddenChanged() {
        resetPlayback();
    }

    public void unregisterListener() {
        AudioPlayManager.instance().unRegLinstener(this);
    }

    /**
     * btnView is the top card; the tag on its like button holds the user id set in getItemView.
     */
    @Override
    public void onLikeCard(View btnView) {
        if (btnView != null) {
            ImageView likeButton = btnView.findViewById(R.id.btn_like);
            int userId=(int)likeButton.getTag();
            requestMatch(true, userId);
        }
    }

    @Override
    public void onLoadMore() {
        resetPlayback();
        loadNextPage();
    }

    @Override
    public void onDislikeCard(View btnView) {
        if (btnView != null) {
            ImageView dislikeButton = btnView.findViewById(R.id.btn_dislike);
            int userId=(int)dislikeButton.getTag();
            requestMatch(false, userId);
        }
    }



    /**
     * Any pending auto-play from an earlier top card is dropped before a new one is scheduled, so
     * after quick swipes only the latest card's voice starts.
     */
    @Override
    public void onTopCardChanged(View childView) {
        if (childView != null) {
            resetPlayback();
            handler.removeCallbacksAndMessages(null);
            View totalView = childView.findViewById(R.id.total_card_view);
            final ImageView musicStickView = childView.findViewById(R.id.img_music_stick);
            // The position tag, set in getItemView, indexes the adapter data.
            int position= (int) totalView.getTag();

            if (totalView != null && musicStickView != null && view.getCardAdapter() != null) {
                CardAdapter adapter = view.getCardAdapter();
                if (adapter.getData() != null && adapter.getData().size() > 0
                        && !TextUtils.isEmpty(((UserSimpleB) adapter.getData().get(position)).getVoice_file_url())
                        && RuntimeData.getInstance().getCurrentActivity().getClass() == MatchCPActivity.class) {
                    // 延迟后自动播放当前卡片的语音
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            musicStickView.performClick();
                        }
                    }, 150);
                }

            }
        }

    }




    @Override
    public RoomContractView getView() {
        return view;
    }

    @Override
    public void onStartPlay(String url) {
        if (view.getCardAdapter()!= null) {
            view.getCardAdapter().setMusicPlaying(true);
        }
    }

    @Override
    public void onCompletion() {

        if (view.getCardAdapter()!= null) {
            view.getCardAdapter().setMusicPlaying(false);
        }
    }

    @Override
    public void onError(int code) {

    }

    @Override
    public boolean interceptClick() {
        return false;
    }

    @Override
    public boolean interceptDislike() {
        return false;
    }

    @Override
    public void onCardClick(View view, int position) {

    }


    /**
     * Unregistering before stopping keeps the stop from reaching this presenter; queued auto-plays
     * are then dropped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AudioPlayManager.instance().unRegLinstener(this);
        AudioPlayManager.instance().stop();
        handler.removeCallbacksAndMessages(null);


    }

    /**
     * Together with onDestroy and unregisterListener, this sets the span during which playback
     * callbacks reach the adapter.
     */
    @Override
    public void onResume() {
        AudioPlayManager.instance().regLinstener(this);

    }

    @Override
    public boolean interceptLike() {
        return false;
    }

    @Override
    public void onDragStart() {

    }

    @Override
    public void onDragEnd() {

    }

    /**
     * 加载第一页
     */

    public void  startLoading(){
        view.startRequestData();
        createUserCallback();
        dataController.getMatchUsers(null,userPageCallback);

    }

    /**
     * Stops once current_page reaches total_page, so page 3 of 3 requests nothing; the last page
     * is passed as the cursor, whereas startLoading passes null.
     */
    public void  loadNextPage(){

        if(currentUserPage!=null&&currentUserPage.getCurrent_page()<currentUserPage.getTotal_page()){
            dataController.getMatchUsers(currentUserPage,userPageCallback);
        }
    }




}
