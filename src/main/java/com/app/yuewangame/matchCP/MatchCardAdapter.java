/*
 * Binds each matched user's data to a swipeable card and runs a spinning-disk animation tied to
 * that user's voice clip. getItemView reuses views through a holder and fills in the avatar,
 * sex/age badge, medal, location line and like/dislike buttons. It also wires the stick so a click
 * starts, pauses or resumes audio through the shared AudioPlayManager. All cards share one
 * CardSpinAnimator and one playing flag; the presenter's audio callbacks call setMusicPlaying to
 * start or stop the spin. Like and dislike presses are passed to the CardView, which swipes the
 * top card.
 */
package com.app.yuewangame.matchCP;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.form.UserForm;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.service.AudioPlayManager;
import com.app.util.ScreenUtils;
import com.app.views.CircleProgressBarView;
import com.sohu.nuannuan.R;

import com.app.yuewangame.DetailsActivity;
import lib.common.image.ImageLoader;

public class MatchCardAdapter extends CardAdapter<UserSimpleB> implements View.OnClickListener {
    /**
     * Receives the swipe triggered by the like and dislike buttons.
     */
    private CardView cardView;
    /**
     * Built again on every fresh play from a stick click, so pause, resume and stop act on the
     * card that last started playback; it is null until the first play.
     */
    private CardSpinAnimator animator;
    private  MatchCardPresenter presenter;
    private Context context;
    private ImageLoader imageLoader=new ImageLoader(0);
    /**
     * Outer playing flag, written by applyMusicPlaying, setPlaying and
     * CardSpinAnimator.setSpinning, and cleared before the details page opens; while true, a stick
     * click toggles pause instead of starting a new clip.
     */
    private boolean playing = false;

    /**
     * Time of the last like or dislike press, used to drop presses less than 200 ms apart.
     */
    private long lastClickTime=0;

    public MatchCardAdapter(Context context, CardView cardView, MatchCardPresenter presenter) {
        super(context);
        this.context = context;
        this.cardView = cardView;
        this.presenter = presenter;

    }

    /**
     * Inflates item_card_view only for a new view and caches its children in a CardViewHolder kept
     * as the view's tag; recycled views reuse that holder.
     */
    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        CardViewHolder holder;
        View totalView;
        if (convertView == null) {
            holder = new CardViewHolder();
            totalView = LayoutInflater.from(context).inflate(R.layout.item_card_view, parent, false);
            holder.avatarView = (ImageView) totalView.findViewById(R.id.img_user_avatar);
            holder.blackPlateView = (ImageView) totalView.findViewById(R.id.img_music_black_plate);
            holder.musicStickView = (ImageView) totalView.findViewById(R.id.img_music_stick);
            holder.nameView = (TextView) totalView.findViewById(R.id.txt_user_name);
            holder.infoView = (TextView) totalView.findViewById(R.id.txt_user_info);
            holder.dislikeButton = (ImageView) totalView.findViewById(R.id.btn_dislike);
            holder.likeButton = (ImageView) totalView.findViewById(R.id.btn_like);
            holder.musicStickView = (ImageView) totalView.findViewById(R.id.img_music_stick);
            holder.sexAgeLayout = (LinearLayout) totalView.findViewById(R.id.view_sex_age);
            holder.sexView = (ImageView) totalView.findViewById(R.id.img_sex);
            holder.ageView = totalView.findViewById(R.id.txt_age);
            holder.medalView = totalView.findViewById(R.id.img_user_medal);
            holder.progressBarView = totalView.findViewById(R.id.progress_bar);
            holder.barView= totalView.findViewById(R.id.layout_bar_view);
            holder.totalCardView= totalView.findViewById(R.id.total_card_view);
            totalView.setTag(holder);
        } else {
            totalView = convertView;
            holder = (CardViewHolder) totalView.getTag();
        }

        // A null entry skips every binding step below, so a recycled view keeps its earlier
        // content.
        final UserSimpleB user = getData().get(position);

        if (user != null) {
            if (!TextUtils.isEmpty(user.getAvatar_small_url())) {
                // The user id as tag lets onClick open that user's details page; with an empty
                // avatar URL the tag and listener are not set here.
                holder.avatarView.setTag(user.getId());
                holder.avatarView.setOnClickListener(this);
                imageLoader.displayImage(user.getAvatar_small_url(), holder.avatarView, com.app.hx.R.drawable.avatar_default_round);

            }


            if (TextUtils.isEmpty(user.getVoice_file_url())) {
                holder.musicStickView.setVisibility(View.GONE);
            } else {
                holder.musicStickView.setVisibility(View.VISIBLE);
                // With nothing playing, a click builds a new animator for this card and plays the
                // URL; the spin starts only when the audio manager reports onStartPlay and the
                // presenter calls setMusicPlaying(true). While playing, a click toggles pause and
                // resume of both the audio and the animation.
                holder.musicStickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (playing) {
                            if (AudioPlayManager.instance().isPaused()) {
                                AudioPlayManager.instance().resume();
                                animator.resumeAnimation();
                            }else{
                                AudioPlayManager.instance().pause();
                                animator.pauseAnimation();
                            }

                        } else {
                            animator = new CardSpinAnimator(holder.barView,holder. musicStickView);
                            AudioPlayManager.instance().playNewUrl(user.getVoice_file_url());
                        }

                    }
                });
            }

            if(!TextUtils.isEmpty(user.getSegment())){
                holder.medalView.setVisibility(View.VISIBLE);
            }

            else {
                holder.medalView.setVisibility(View.GONE);

            }

            // Sex 0 selects the girl icon and background; any other value selects the boy style.
            if (user.getSex() == 0) {
                holder.sexView.setImageResource(R.drawable.img_match_sex_girl);
                holder.sexAgeLayout.setBackground(context.getResources().getDrawable(R.drawable.shape_match_sex_gril));
            } else {
                holder.sexView.setImageResource(R.drawable.img_match_sex_boy);
                holder.sexAgeLayout.setBackground(context.getResources().getDrawable(R.drawable.shape_match_sex_boy));
            }


            // Age 0 hides the number and replaces the sex-coloured background with transparent, so
            // only the sex icon shows.
            if (user.getAge() == 0) {
                holder.ageView.setVisibility(View.GONE);
                holder.sexAgeLayout.setBackgroundColor(context.getResources().getColor(com.app.hx.R.color.transparent));
            } else {
                holder.ageView.setVisibility(View.VISIBLE);
                holder.ageView.setText(user.getAge()+"");
            }

            holder.nameView.setText(user.getNickname()+"");

            // Distance takes priority; province and city appear only when both are non-empty,
            // joined with "*", so province "A" and city "B" show "A*B".
            if(!TextUtils.isEmpty(user.getDistance())){
                holder.infoView.setVisibility(View.VISIBLE);
                holder.infoView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.img_match_distance),null,null,null);
                holder.infoView.setCompoundDrawablePadding(10);
                holder.infoView.setText(user.getDistance());

            }

            else if(!TextUtils.isEmpty(user.getProvince_name())&&!TextUtils.isEmpty(user.getCity_name())){
                StringBuffer sb =new StringBuffer();
                sb.append(user.getProvince_name()).append("*").append(user.getCity_name());
                holder.infoView.setVisibility(View.VISIBLE);
                holder.infoView.setText(sb.toString());
            }
            else {
                holder.infoView.setVisibility(View.GONE);
            }

            // Both buttons carry the user id, which the presenter reads back from the top card in
            // onLikeCard and onDislikeCard to send the match request.
            holder.likeButton.setTag(user.getId());
            holder.likeButton.setOnClickListener(this);
            holder.dislikeButton.setTag(user.getId());
            holder.dislikeButton.setOnClickListener(this);
            // The position tag lets onTopCardChanged look up this card's user in the adapter data.
            holder.totalCardView.setTag(position);

            // The first card plays its voice automatically, by simulating a stick click as soon as
            // it is bound.
            if (position == 0 &&!TextUtils.isEmpty( user.getVoice_file_url())) {
                holder.musicStickView.performClick();
            }

        }
        return totalView;
    }

    /**
     * Cancels the spin and swings the stick back only if the animator set is running; the audio
     * itself is left to the caller.
     */
    public void stopRotation() {


        if (animator != null) {
            animator.setSpinning(false);
        }

    }


    class CardViewHolder {
        private ImageView avatarView;

        private ImageView blackPlateView;

        private ImageView musicStickView;

        private TextView nameView;
        private TextView infoView;
        private ImageView dislikeButton;
        private ImageView likeButton;
        private CircleProgressBarView progressBarView;
        private View barView;
        private LinearLayout sexAgeLayout;
        private ImageView sexView;
        private TextView ageView;
        private ImageView medalView;
        private View totalCardView;
    }

    /**
     * Action 0 means dislike and any other value means like. The timestamp is updated even when a
     * press is dropped, so rapid tapping keeps extending the block: presses at t, t+150 and t+300
     * ms swipe only once, because each gap is 150 ms.
     */
    void handleActionClick(int action) {

        // 200毫秒内的重复点击不触发滑动
        if (System.currentTimeMillis() - lastClickTime > 200) {
            if (action == 0) {
                cardView.dislikeCard(true);
            } else {
                cardView.likeCard(true);
            }
        }
        lastClickTime=System.currentTimeMillis();
    }

    /**
     * Shared by the like, dislike and avatar views of all cards, which are told apart by view id.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.btn_dislike) {
            handleActionClick(0);
        } else if (view.getId() == R.id.btn_like) {
            handleActionClick(1);
        } else if (view.getId() == R.id.img_user_avatar) {
            if(view.getTag()!=null){
                UserForm form =new UserForm();
                form.user_id=(int)view.getTag();

                // Audio that is playing under this adapter, or that is paused, is stopped before
                // navigating; the presenter also stops listening to the audio manager.
                if((playing&&AudioPlayManager.instance().isPlaying())||AudioPlayManager.instance().isPaused()){
                    AudioPlayManager.instance().stop();
                    stopRotation();
                    playing =false;

                }
                presenter.unregisterListener();
                presenter.getNavigator().goTo(DetailsActivity.class, form);
            }

        }


    }

    /**
     * Called from the presenter's onStartPlay and onCompletion.
     */
    public void setMusicPlaying(boolean playing) {
        applyMusicPlaying(playing);
    }


    /**
     * Without an animator, meaning no card has been played yet, both the spin and the playing flag
     * stay unchanged.
     */
    void applyMusicPlaying(boolean playing) {



        if (null!=animator){
            animator.setSpinning(playing);
            this.playing = playing;
        }

    }

    /**
     * Acts only on a voice that is active and not already paused: it freezes the disk and swings
     * the stick back.
     */
    public void pauseMusic(){
        if (playing&&!AudioPlayManager.instance().isPaused()) {
            AudioPlayManager.instance().pause();
            animator.pauseAnimation();
        }
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /**
     * Animates one card: the bar view turns a full circle every 4.5 s and repeats without end,
     * while the stick swings 15 degrees forward in 200 ms and back in 200 ms.
     */
    class CardSpinAnimator {
        private AnimatorSet animatorSet = new AnimatorSet();
        private ObjectAnimator diskRotator,stickForwardAnimator;
        private  ObjectAnimator stickBackAnimator;
        public CardSpinAnimator(View diskView,ImageView musicStick) {
            diskRotator = ObjectAnimator.ofFloat(diskView, View.ROTATION, 0, 360);
            diskRotator.setDuration(4500);
            diskRotator.setRepeatMode(ObjectAnimator.RESTART);
            diskRotator.setRepeatCount(ObjectAnimator.INFINITE);
            // The stick pivots 5 dp in from its right edge and 5 dp down from its top, so its
            // rotation swings it around that point.
            musicStick.setPivotX(musicStick.getWidth()- ScreenUtils.dpToPx(context,5));
            musicStick.setPivotY(ScreenUtils.dpToPx(context, 5));

         stickForwardAnimator= ObjectAnimator.ofFloat(musicStick,View.ROTATION,0, 15);
         stickForwardAnimator.setDuration(200);


         // The set's interpolator applies to its child animations, so the disk turns at constant
         // speed.
         animatorSet.setInterpolator(new LinearInterpolator());

           stickBackAnimator= ObjectAnimator.ofFloat(musicStick,View.ROTATION,15,0);
         stickBackAnimator.setDuration(200);
            stickBackAnimator.setInterpolator(new LinearInterpolator());


        }

        /**
         * Acts only while the set is running: the disk freezes at its current angle and the stick
         * returns over 200 ms.
         */
        public void pauseAnimation() {
            if(animatorSet.isRunning()) {
                animatorSet.pause();
                diskRotator.pause();
                stickForwardAnimator.cancel();
                stickBackAnimator.start();
            }

        }

        /**
         * Starting calls playTogether again on the same set and plays the stick forward with the
         * disk. Stopping cancels the set, returns the stick and ends the disk, but only if the set
         * is running; the outer playing flag is updated in both cases.
         */
        public void setSpinning(boolean spinning) {
            if (spinning) {
                animatorSet.playTogether(stickForwardAnimator,diskRotator);
                animatorSet.start();
            } else {
                if(animatorSet!=null&&animatorSet.isRunning()){
                    animatorSet.cancel();
                    stickBackAnimator.start();
                    stickForwardAnimator.cancel();
                    diskRotator.end();
                }
            }
            playing = spinning;
        }

        /**
         * Acts only on a set paused by pauseAnimation: the disk continues from where it stopped
         * and the stick swings back on.
         */
        public void resumeAnimation(){
            if(animatorSet.isPaused()) {
                diskRotator.resume();
                stickBackAnimator.cancel();
                stickForwardAnimator.start();
            }
        }
    }


}
