/*
 * Binds a RecyclerView of games for the lobby, taking its data from the presenter on each
 * refreshGames call rather than from the constructor. The adapter owns its list: refreshGames
 * copies the presenter's games and appends one blank GamesB, which the bind step shows as the
 * "more games" cell because it treats id 0 as a placeholder. Tapping a real game marks the form as
 * a diamond game, attaches the view's tab titles and navigates to the details screen through the
 * presenter's view. Until refreshGames runs, the list is empty and no items are shown.
 */
package com.app.yuewangame.game.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.form.UserForm;
import com.app.hx.R;
import com.app.model.protocol.bean.GamesB;
import com.app.widget.CircleImageView;
import com.app.yuewangame.game.GameDetailsActivity;
import com.app.yuewangame.game.presenter.GameListPresenter;
import com.app.yuewangame.game.view.GameListView;

import lib.common.image.ImageLoader;
import framework.core.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class GameLobbyAdapter extends RecyclerView.Adapter<GameLobbyAdapter.GameLobbyHolder> {
    Context context;
    int imageSize;
    ImageLoader imageLoader;
    private List<GamesB> games = new ArrayList<>();
    private GameListPresenter  presenter;
    GameListView   hallCallback;
    public GameLobbyAdapter(Context context,GameListPresenter  presenter,GameListView   hallCallback) {
        this.context = context;
        this.presenter = presenter;
        // The cast requires an Activity as the context; any other Context type throws
        // ClassCastException here.
        imageSize = ScreenUtil.getScreenWidth((Activity) context);
        imageLoader = new ImageLoader(R.mipmap.ic_launcher);
        this.hallCallback = hallCallback;
    }

    /**
     * Rebuilds from scratch each time, so repeated calls never duplicate entries. With 5 games
     * from the presenter the list holds 6, and the last one is the blank entry.
     */
    public  void  refreshGames(){
        games.clear();
        games.addAll(presenter.getGames());
        // empty entry at the end acts as the "more games" item
        GamesB gamesB = new GamesB();
        games.add(gamesB);
        notifyDataSetChanged();
    }

    @Override
    public GameLobbyAdapter.GameLobbyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(com.sohu.nuannuan.R.layout.item_game_lobby, parent, false);
        GameLobbyAdapter.GameLobbyHolder holder = new GameLobbyAdapter.GameLobbyHolder(root);
        return holder;
    }

    @Override
    public void onBindViewHolder(final GameLobbyHolder holder, final int position) {
        final GamesB  game = games.get(position);
        // The placeholder hides the game layout but keeps its space (INVISIBLE), so the cell stays
        // the same size as game cells.
        if(game.getId() == 0){
            holder.moreView.setVisibility(View.VISIBLE);
            holder.gameLayout.setVisibility(View.INVISIBLE);
        }else {
            holder.moreView.setVisibility(View.GONE);
            holder.gameLayout.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(game.getIcon_small_url())) {
            imageLoader.loadImage(game.getIcon_small_url(), holder.avatarView, com.sohu.nuannuan.R.drawable.img_small_game_icon);
        } else {
            holder.avatarView.setImageResource(com.sohu.nuannuan.R.drawable.img_small_game_icon);
        }
        if (!TextUtils.isEmpty(game.getName())) {
            holder.nameView.setText(game.getName());
        } else {
            holder.nameView.setText("");
        }
        holder.itemView.setTag(position);
        // The listener is replaced on every bind and captures the game bound now, so recycled
        // holders never open a stale game.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(game.getId() != 0){
                    UserForm  form = new UserForm();
                    form.game_id = game.getId();
                    form.isDiamondGame = true;
                    // Assigns the list returned by getTabTitles to the form directly, whereas the
                    // hall adapter copies broadcasts into the form's existing list.
                    form.broadcast = hallCallback.getTabTitles();
                    form.channel_name = game.getName();
                    presenter.getView().goTo(GameDetailsActivity.class,form);
                }
            }
        });
        holder.countView.setText(game.getDesc());
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches child lookups once per inflated item_game_lobby view. The icon gets its rounded
     * corners at creation, so binding never has to set them.
     */
    static class GameLobbyHolder extends RecyclerView.ViewHolder {
        CircleImageView avatarView;
        TextView countView;
        TextView nameView;
        TextView moreView;
        LinearLayout gameLayout;

        GameLobbyHolder(View view) {
            super(view);
            avatarView = view.findViewById(com.sohu.nuannuan.R.id.iv_game);
            avatarView.setCornerRadius(5, 5);
            nameView = view.findViewById(com.sohu.nuannuan.R.id.txt_game_name);
            moreView = view.findViewById(com.sohu.nuannuan.R.id.txt_more_game);
            gameLayout = view.findViewById(com.sohu.nuannuan.R.id.ll_game);
            countView = view.findViewById(com.sohu.nuannuan.R.id.txt_game_count);
        }
    }
}
