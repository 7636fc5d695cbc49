/*
 * Feeds a grid of games from a caller-owned list, with one extra cell after the last game that
 * only shows the "more games" label. getCount and getView agree on that extra slot: the final
 * position is handled before getItem is reached, so lookups stay inside the list. Tapping a real
 * game builds a UserForm from the game and the hall's current broadcasts, then asks the
 * presenter's view to open the details screen. updateGames refills the same list object in place,
 * so the list given to the constructor stays shared with whoever supplied it.
 */
package com.app.yuewangame.game.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.form.UserForm;
import com.app.hx.R;
import com.app.model.protocol.bean.GamesB;
import com.app.utils.AppUtils;
import com.app.widget.CircleImageView;
import com.app.yuewangame.game.GameDetailsActivity;
import com.app.yuewangame.game.presenter.GameHallPresenter;
import com.app.yuewangame.game.view.GameHallView;

import lib.common.image.ImageLoader;

import java.util.List;

public class GameListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied; updateGames clears and refills this exact object.
     */
    private List<GamesB> games;
    private ImageLoader imageLoader;
    private GameHallView  hallCallback;
    private GameHallPresenter  presenter;
    public GameListAdapter(Context context, List<GamesB> games, GameHallView hallCallback,GameHallPresenter presenter) {
        this.context = context;
        this.games = games;
        this.hallCallback = hallCallback;
        this.presenter = presenter;
        imageLoader = new ImageLoader(R.mipmap.ic_launcher);
    }
    /**
     * An empty list gives 0, not 1, so no lone "more" cell appears; 3 games give 4 positions, 0 to
     * 3, with position 3 being the extra cell.
     */
    @Override
    public int getCount() {
        // one extra slot at the end for the "more games" item
        return  AppUtils.isEmpty(games) ? 0: games.size() +1;
    }

    /**
     * Valid only for positions below games.size(); the extra last position is handled in getView
     * before this is called.
     */
    @Override
    public GamesB getItem(int position) {
        return  games.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * If games is null nothing is copied, but the grid is still notified. Passing an empty list
     * empties the grid, because getCount then returns 0.
     */
    public void updateGames(List<GamesB> data){
        if(games != null){
            games.clear();
            games.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       // The trailing slot always inflates a fresh holder instead of reusing convertView, and
       // hides the game layout so only the "more" label shows.
       if(position == getCount() - 1){
           GameItemHolder holder = new GameItemHolder();
           View root = holder.rootView;
           root.setTag(holder);
           holder.moreView.setVisibility(View.VISIBLE);
           holder.gameLayout.setVisibility(View.INVISIBLE);
           return root;
       }else {
           GameItemHolder holder;
           View root;
           // Reused views carry their holder in the tag, which is set when the holder is created.
           if (AppUtils.isNull(convertView)) {
               holder = new GameItemHolder();
               root = holder.rootView;
               root.setTag(holder);
           } else {
               root = convertView;
               holder = (GameItemHolder) root.getTag();
           }
           GamesB game = getItem(position);
           // An id of 0 marks a placeholder entry inside the list. All three visibilities are set
           // in both branches, so a recycled view that last showed the trailing cell is fully
           // reset.
           if(game.getId() == 0){
               holder.moreView.setVisibility(View.VISIBLE);
               holder.contentView.setVisibility(View.INVISIBLE);
               holder.gameLayout.setVisibility(View.INVISIBLE);
           }else{
               holder.moreView.setVisibility(View.GONE);
               holder.contentView.setVisibility(View.VISIBLE);
               holder.gameLayout.setVisibility(View.VISIBLE);
           }
           if (!TextUtils.isEmpty(game.getIcon_small_url())) {
               imageLoader.displayImage(game.getIcon_small_url(), holder.avatarView, com.sohu.nuannuan.R.drawable.img_small_game_icon);
           } else {
               holder.avatarView.setImageResource(com.sohu.nuannuan.R.drawable.img_small_game_icon);
           }
           if (!TextUtils.isEmpty(game.getName())) {
               holder.nameView.setText(game.getName());
           } else {
               holder.nameView.setText("");
           }
           // A new listener is attached on every bind, so a tap always refers to the game shown
           // now and not the one the recycled view held before.
           holder.rootView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // Placeholder entries with id 0 ignore taps.
                   if(game.getId() != 0){
                       UserForm  form = new UserForm();
                       form.isDiamondGame = false;
                       form.game_id = game.getId();
                       // Adds the hall's broadcast strings to the form's own list rather than
                       // sharing the hall's list.
                       form.broadcast.addAll(hallCallback.getBroadcasts());
                       form.channel_name = game.getName();
                       presenter.getView().goTo(GameDetailsActivity.class,form);
                   }
               }
           });
           holder.countView.setText(game.getDesc());
           return  root;
       }
    }

    /**
     * Inflates item_game_fragment with no parent and looks up its child views once, so getView
     * only has to set data on them.
     */
    private class GameItemHolder {
        CircleImageView avatarView;
        TextView countView;
        TextView nameView;
        TextView moreView;
        final LinearLayout gameLayout;
        final View contentView;
        final View rootView;

        public GameItemHolder() {
            rootView = LayoutInflater.from(context).inflate(com.sohu.nuannuan.R.layout.item_game_fragment, null);
            avatarView = rootView.findViewById(com.sohu.nuannuan.R.id.iv_game);
            avatarView.setCornerRadius(5, 5);
            countView = rootView.findViewById(com.sohu.nuannuan.R.id.txt_game_count);
            contentView = rootView.findViewById(com.sohu.nuannuan.R.id.rl_content);
            nameView = rootView.findViewById(com.sohu.nuannuan.R.id.txt_game_name);
            moreView = rootView.findViewById(com.sohu.nuannuan.R.id.txt_more_game);
            gameLayout = rootView.findViewById(com.sohu.nuannuan.R.id.ll_game);
        }
    }
}
