/*
 * Renders one coin leaderboard as a pull-to-refresh list of HiCoinsB entries; the type string
 * passed in chooses which board the presenter fetches on refresh and load-more. Every row shows
 * the rank number. Only entries ranked above 3 fill and show the content block with avatar,
 * nickname, level badge, medal, coin count, and an age tag styled by sex. setData replaces the
 * items, or clears them when given null or an empty list. Tapping an avatar opens DetailsActivity
 * through the presenter's user controller.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.form.UserForm;
import com.app.hx.R;
import com.app.model.ViewHolder;
import com.app.model.protocol.bean.HiCoinsB;
import com.app.widget.CircleImageView;
import com.app.widget.PullRefreshListAdapter;
import com.app.yuewangame.DetailsActivity;
import com.app.yuewangame.presenter.CoinsPresenter;
import lib.common.image.ImageLoader;

import java.util.List;

public class RankListAdapter extends PullRefreshListAdapter<HiCoinsB> {
	
	Context context;
	ImageLoader imageLoader;
	CoinsPresenter presenter;
	/**
	 * Sent unchanged to the presenter for both the first page and later pages.
	 */
	String type;

	public RankListAdapter(Context context,CoinsPresenter presenter, ListView listView,String type) {
		super(listView);
		this.context=context;
		this.presenter=presenter;
		this.type=type;
		imageLoader= new ImageLoader(R.drawable.avatar_default_round);
	}

	/**
	 * 根据资源id获取drawable
	 * @param id
	 * @return
	 */
	@SuppressWarnings("deprecation")
	private Drawable getDrawable2(int id){
		// Resources.getDrawable(int) is deprecated, hence the suppression on this wrapper.
		return context.getResources().getDrawable(id);
	}
	@Override
	protected void onRefresh() {
		presenter.requestCoinsPage(type);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(com.sohu.nuannuan.R.layout.item_rank_list, parent,false);
		}
		TextView txt_order=ViewHolder.get(convertView, com.sohu.nuannuan.R.id.txt_ranking_order);
		ImageView img_head=(CircleImageView) ViewHolder.get(convertView, com.sohu.nuannuan.R.id.icon_ranking_url);
		TextView txt_name=ViewHolder.get(convertView, com.sohu.nuannuan.R.id.txt_ranking_name);
		ImageView img_level=ViewHolder.get(convertView, com.sohu.nuannuan.R.id.icon_ranking_level);
		TextView txt_money=ViewHolder.get(convertView, com.sohu.nuannuan.R.id.txt_ranking_money);
		TextView txt_sex=ViewHolder.get(convertView, com.sohu.nuannuan.R.id.txt_ranking_sex);
		RelativeLayout rl_content = ViewHolder.get(convertView, com.sohu.nuannuan.R.id.rl_cb_tion);
		ImageView icon_ranking_medal = ViewHolder.get(convertView, com.sohu.nuannuan.R.id.icon_ranking_medal);
		final HiCoinsB coin=getItemAt(position);
		//排序
		txt_order.setText(coin.getRank()+"");
		// Ranks 1 to 3 hide the content block and show only the rank number. Because rows are
		// recycled, the block is set visible again for every rank above 3.
		if(coin.getRank()>3){
			rl_content.setVisibility(View.VISIBLE);
			//头像
			if(!TextUtils.isEmpty(coin.getAvatar_url())){
				imageLoader.displayImage(coin.getAvatar_url(), img_head, R.drawable.avatar_default_round);
			}else{
				img_head.setImageResource(R.drawable.avatar_default_round);
			}
			//获取昵称
			if(!TextUtils.isEmpty(coin.getNickname())){
				txt_name.setText(coin.getNickname());
			}else{
				txt_name.setText("");
			}
			//等级
			if(!TextUtils.isEmpty(coin.getSegment_image_small_url())){
				img_level.setVisibility(View.VISIBLE);
				imageLoader.displayImage(coin.getSegment_image_small_url(),img_level,com.sohu.nuannuan.R.drawable.details_classless);
			}else{
				img_level.setVisibility(View.GONE);
			}
			//获取勋章
			if(!TextUtils.isEmpty(coin.getMedal_image_url())){
				icon_ranking_medal.setVisibility(View.VISIBLE);
				imageLoader.displayImageNoDefault(coin.getMedal_image_url(), icon_ranking_medal);
			}else{
				icon_ranking_medal.setVisibility(View.GONE);
			}
			//N币
			txt_money.setText("N币: "+coin.getHi_coin());
			//年龄
			if(!String.valueOf(coin.getAge()).equals("0")){
				txt_sex.setText("" + coin.getAge());
				txt_sex.setCompoundDrawablePadding(15);
			}else{
				txt_sex.setText("");
			}
			//性别
			if(coin.getSex()==0){
				txt_sex.setBackground(getDrawable2(com.sohu.nuannuan.R.drawable.shape_details_woman));
				txt_sex.setCompoundDrawablesWithIntrinsicBounds(getDrawable2(com.sohu.nuannuan.R.drawable.icon_room_gril), null, null, null);
			}else{
				txt_sex.setBackground(getDrawable2(com.sohu.nuannuan.R.drawable.shape_details_man));
				txt_sex.setCompoundDrawablesWithIntrinsicBounds(getDrawable2(com.sohu.nuannuan.R.drawable.icon_room_boy), null, null, null);
			}	
			img_head.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UserForm form=new UserForm();
					// When the entry is the logged-in user, user_id is left at UserForm's default
					// instead of being set to the entry's id.
					if(coin.getId()!=presenter.getUserDetail().getId()){
						form.user_id=coin.getId();
					}
					presenter.getUserController().goTo(DetailsActivity.class, form);
				}
			});
		}else{
			rl_content.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	@Override
	protected void onLoadMore() {
		presenter.loadMoreCoins(type);
	}
	public void setData(List<HiCoinsB> list) {
		if(list!=null&&list.size()>0){
			updateItems(list);
		}else{
			clearItems();
			notifyDataSetChanged();
		}
	}

}
