/*
 * Shows a paged list of users for the new-friend screen, each row holding avatar, nickname, an
 * optional introduction, and either a status label or an add-friend control chosen by
 * friend_status. Pull-to-refresh and load-more go to NewFriendPresenter, whose results come back
 * through setData, which replaces the items or clears them when nothing arrives. Tapping a row
 * opens DetailsActivity through the FriendNavigator with that user's id. Tapping the add control
 * calls agreeFriend and redraws that row as added at once. markAdded sets status 1 on an item only
 * when both its position and its id match.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.form.UserForm;
import com.app.hx.R;
import com.app.model.protocol.UserP;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.widget.CircleImageView;
import com.app.widget.PullRefreshListAdapter;
import com.app.yuewangame.DetailsActivity;
import com.app.yuewangame.iview.FriendNavigator;
import com.app.yuewangame.presenter.NewFriendPresenter;
import lib.common.image.ImageLoader;

public class NewFriendAdapter extends PullRefreshListAdapter<UserSimpleB> implements View.OnClickListener{

	private Context context;
	private FriendNavigator navigator;
	private NewFriendPresenter presenter;
	private ImageLoader imageLoader;
	private ListView listView;
	private LayoutInflater inflater;
	
	public NewFriendAdapter(Context context,FriendNavigator navigator,NewFriendPresenter presenter,ListView listView){
		super(listView);
		this.context = context;
		this.navigator =navigator;
		this.presenter = presenter;
		this.listView = listView;
		// The round default avatar is the placeholder for every avatar this loader shows.
		imageLoader = new ImageLoader(R.drawable.avatar_default_round); 
		inflater  = LayoutInflater.from(context);		
	}
	
	@Override
	protected void onRefresh() {//头部刷新
		  presenter.refreshNewFriends();		
	}

	@Override
	protected void onLoadMore() {//底部加载
		presenter.loadMoreNewFriends();
	}
	/**
	 * 刷新列表中指定用户的可见条目
	 * @param listView
	 * @param id 用户id
	 */
	private void refreshItem(ListView listView,int id) {
		// Maps an adapter position to a child index by subtracting the first visible position. For
		// example, if the first visible row is 5 and the match is at 7, child 2 is rebound in
		// place by passing it to getView as convertView. Only the first matching visible row is
		// redrawn.
		if (listView == null) return;
		int visibleFirstPosi = listView.getFirstVisiblePosition();
		int visibleLastPosi = listView.getLastVisiblePosition();
		for(int i=visibleFirstPosi; i<=visibleLastPosi; i++){
			if(id==getItemAt(i).getId()){
				View view = listView.getChildAt(i-visibleFirstPosi);
				getView(i, view, listView);
				break;
			}
		}
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewFriendHolder newFriendHolder = null;
		if(convertView == null){		
			 newFriendHolder = new NewFriendHolder();
			 // Inflated against the parent with attachToRoot false, so the row gets the parent's
			 // layout params but the ListView still adds it.
			 convertView = inflater.inflate(com.sohu.nuannuan.R.layout.item_newfriend_list, parent, false);

			 newFriendHolder.avatar = (CircleImageView) convertView.findViewById(com.sohu.nuannuan.R.id.friend_user_avatar);
			 newFriendHolder.nameView = (TextView) convertView.findViewById(com.sohu.nuannuan.R.id.friend_user_name);
			 newFriendHolder.introView = (TextView)convertView.findViewById(com.sohu.nuannuan.R.id.friend_user_introduce);
			 newFriendHolder.stateView = (TextView)convertView.findViewById(com.sohu.nuannuan.R.id.txt_friend_state1);
			 newFriendHolder.actionView = (TextView)convertView.findViewById(com.sohu.nuannuan.R.id.txt_friend_state2);
			 convertView.setTag(newFriendHolder);

			 // The holder is stored under the tag_position key, and getView later puts the row
			 // position in the plain tag. onClick relies on both: getTag() gives the position and
			 // getTag(tag_position) gives the holder.
			 newFriendHolder.actionView.setTag(com.sohu.nuannuan.R.id.tag_position,newFriendHolder);
			 newFriendHolder.actionView.setOnClickListener(this);
		}else{
			newFriendHolder = (NewFriendHolder) convertView.getTag();
		}
		final UserSimpleB user = getItemAt(position);		
		newFriendHolder.nameView.setText(user.getNickname());
		if(!TextUtils.isEmpty(user.getSelf_introduce())){
			newFriendHolder.introView.setText(user.getSelf_introduce());
			newFriendHolder.introView.setVisibility(View.VISIBLE);			
		}else{
			newFriendHolder.introView.setVisibility(View.GONE);	
		}		
		imageLoader.displayImageWithCallback(user.getAvatar_small_url(), newFriendHolder.avatar, null);
		// Reset first because rows are recycled and may still show the previous user's label.
		newFriendHolder.stateView.setVisibility(View.GONE);
		// Status 1 shows the added label and status 2 the waiting label, each with its own colour.
		// Any other value hides the label.
		if(user.getFriend_status()==1){//已添加好友
			newFriendHolder.stateView.setVisibility(View.VISIBLE);
			newFriendHolder.stateView.setText(context.getString(com.sohu.nuannuan.R.string.state_newfriend_added));
			newFriendHolder.stateView.setTextColor(context.getResources().getColor(com.sohu.nuannuan.R.color.color_state_newfriend_added));
		}else if(user.getFriend_status()==2){//等待验证
			newFriendHolder.stateView.setVisibility(View.VISIBLE);
			newFriendHolder.stateView.setText(context.getString(com.sohu.nuannuan.R.string.state_newfriend_waiting));
			newFriendHolder.stateView.setTextColor(context.getResources().getColor(com.sohu.nuannuan.R.color.color_state_newfriend_waiting));
		}else{
			newFriendHolder.stateView.setVisibility(View.GONE);
		}
		// Only status 3 shows the add control. Its listener is removed otherwise, so a recycled
		// row that is hidden cannot trigger agreeFriend.
		if(user.getFriend_status()==3){//添加好友
			newFriendHolder.actionView.setVisibility(View.VISIBLE);
			newFriendHolder.actionView.setOnClickListener(this);
		}else{
			newFriendHolder.actionView.setVisibility(View.GONE);
			newFriendHolder.actionView.setOnClickListener(null);
		}
		newFriendHolder.actionView.setTag(position);
		// A new listener is set on each bind so it captures this row's user rather than the one
		// the recycled view showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				UserForm form=new UserForm();		
					form.user_id=user.getId();
					navigator.goTo(DetailsActivity.class, form);
			}
		});
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.sohu.nuannuan.R.id.ll_parent_id:{
			int position = (Integer)v.getTag(com.sohu.nuannuan.R.id.tag_position);
			UserSimpleB user = this.getItemAt(position);
			UserForm form=new UserForm();		
				form.user_id=user.getId();
				navigator.goTo(DetailsActivity.class, form);
		}
			break;
		case com.sohu.nuannuan.R.id.txt_friend_state2://添加好友
			// The plain tag holds the adapter position written in getView.
			Integer position = (Integer)v.getTag();
			UserSimpleB user = this.getItemAt(position);
			presenter.agreeFriend(user.getId(), position);						
			// The item is marked added locally right after the request is sent, without waiting
			// for the presenter's result.
			user.setFriend_status(1);
			NewFriendHolder newFriendHolder= null;
			newFriendHolder= (NewFriendHolder) v.getTag(com.sohu.nuannuan.R.id.tag_position);
			newFriendHolder.stateView.setVisibility(View.GONE);
			 // Repeats getView's status rendering on the tapped row's holder. With status just set
			 // to 1, this shows the added label and hides the add control without rebinding the
			 // list.
			 if(user.getFriend_status()==1){//已添加好友
					newFriendHolder.stateView.setVisibility(View.VISIBLE);
					newFriendHolder.stateView.setText(context.getString(com.sohu.nuannuan.R.string.state_newfriend_added));
					newFriendHolder.stateView.setTextColor(
							context.getResources().getColor(com.sohu.nuannuan.R.color.color_state_newfriend_added));
			 }else if(user.getFriend_status()==2){//等待验证
					newFriendHolder.stateView.setVisibility(View.VISIBLE);
					newFriendHolder.stateView.setText(context.getString(com.sohu.nuannuan.R.string.state_newfriend_waiting));
					newFriendHolder.stateView.setTextColor(
							context.getResources().getColor(com.sohu.nuannuan.R.color.color_state_newfriend_waiting));
			 }else{
					newFriendHolder.stateView.setVisibility(View.GONE);
			 }

			 if(user.getFriend_status()==3){//添加好友
					newFriendHolder.actionView.setVisibility(View.VISIBLE);
					newFriendHolder.actionView.setOnClickListener(this);
			 }else{
					newFriendHolder.actionView.setVisibility(View.GONE);
					newFriendHolder.actionView.setOnClickListener(null);
			 }
			break;
		default:
			break;
		}
	}	
	/**
	 * 标记成已经添加好友
	 */
	 public void markAdded(int id,int position){
		 UserSimpleB user = getItemAt(position);
			// Guards against the list having changed since the request: if another user now sits
			// at that position, nothing is marked. No notifyDataSetChanged is called here, so the
			// row changes only when it is next bound.
			if(user.getId()!=id)return;
			user.setFriend_status(1);
		}
	 /**
	  * 设置数据
	  * @param userp
	  */
	 public void setData(UserP userp){
		 // A null response, a null user list or an empty user list all clear the adapter and
		 // notify explicitly. Otherwise updateItems receives the users.
		 if(userp!=null&&userp.getUsers()!=null&&userp.getUsers().size()>0){			 
			updateItems(userp.getUsers());
		 }else{
			 clearItems();
			 notifyDataSetChanged();
		 }
	 }
	 
	/**
	  * 好友验证view Holder
	  */
	private class NewFriendHolder{
		private CircleImageView avatar;
		private TextView nameView;
		private TextView introView;
		private TextView stateView;
		private TextView actionView;

	 }
}
