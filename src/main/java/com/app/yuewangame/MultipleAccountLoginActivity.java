/*
 * Lets the user pick one of several accounts and log in as it. The account list lives in
 * AccountPresenter; the header shows the selected account and the list marks it with a check icon,
 * and both are redrawn when a row is tapped. selectedId holds the selection: it is set to the
 * first account on start and read by the go button, which asks the presenter to log in with it.
 * Going back, by key or by the top-left view, stores a login action type in temp data and opens
 * LoginbindMobileActivity.
 */
package com.app.yuewangame;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.controller.AppControllerFacade;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.UserSearchB;
import com.app.yuewangame.iview.AccountView;
import com.app.yuewangame.presenter.AccountPresenter;
import com.umeng.R;

import framework.core.presenter.BasePresenter;
import lib.common.image.ImageLoader;

public class MultipleAccountLoginActivity extends YWBaseActivity implements AccountView, View.OnClickListener
{

	private ListView         listView;
	private AccountAdapter   adapter;
	private TextView         nameView;
	private TextView         idView;
	private ImageView        avatarView;

	private AccountPresenter presenter   = null;
	/**
	 * Id of the chosen account, compared with each row's getId and not with the uid shown on
	 * screen.
	 */
	private int              selectedId;
	private ImageLoader      imageLoader = new ImageLoader(-1);

	@Override
	protected void addViewAction()
	{
		super.addViewAction();
		setTitle(R.string.app_name);
		setLeftPic(com.sohu.nuannuan.R.drawable.icon_return_arrow, this);

		// The field is only assigned in getPresenter, so the base class must have called it before
		// this runs.
		presenter.loadAccounts();
		// The first account is preselected; with no accounts the user is sent to HomeActivity
		// instead.
		if(presenter.getAccounts() != null && presenter.getAccounts().size() > 0)
		{
			UserSearchB vo = presenter.getAccounts().get(0);
			if(!TextUtils.isEmpty(vo.getAvatar_small_url()))
			{
				imageLoader.displayImage(vo.getAvatar_small_url(), avatarView);
			}
			nameView.setText("" + vo.getNickname());
			idView.setText("ID：" + vo.getUid());
			selectedId = vo.getId();
		}else
		{
			goTo(HomeActivity.class);
		}

		adapter = new AccountAdapter(this);
		listView.setAdapter(adapter);

		findViewById(com.sohu.nuannuan.R.id.txt_go).setOnClickListener(this);
	}

	@Override
	protected BasePresenter getPresenter()
	{
		if(presenter == null)
		{
			presenter = new AccountPresenter(this);
		}
		return presenter;
	}

	@Override
	public void refreshList()
	{
		// Rows are rebuilt from the presenter's current list, since the adapter keeps no copy of
		// its own.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed()
	{
		// Same temp data as the top-left view; super.onBackPressed then closes this screen.
		presenter.getAppController().putTempData("action_type", "login");
		goTo(LoginbindMobileActivity.class);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case com.app.hx.R.id.view_top_left:
			presenter.getAppController().putTempData("action_type", "login");
			goTo(LoginbindMobileActivity.class);
			finish();
			break;
		case com.sohu.nuannuan.R.id.txt_go:
			// Progress is shown before the request; the result arrives in onLoginSuccess.
			startRequestData();
			presenter.loginWithAccount(selectedId);
			break;
		}

	}

	@Override
	protected void onCreateContent(Bundle savedInstanceState)
	{
		this.setContentView(com.sohu.nuannuan.R.layout.activity_multipleaccountlogin);
		super.onCreateContent(savedInstanceState);

		listView = (ListView)this.findViewById(com.sohu.nuannuan.R.id.listView);
		idView = (TextView)this.findViewById(com.sohu.nuannuan.R.id.txt_id);
		nameView = (TextView)this.findViewById(com.sohu.nuannuan.R.id.txt_name);
		avatarView = (ImageView)this.findViewById(com.sohu.nuannuan.R.id.imgView_avatar);
	}

	@Override
	public void onLoginSuccess(UserDetailP result)
	{
		// With no error_url the login ends at HomeActivity; otherwise that URL is opened instead.
		// Either way RESULT_OK is returned and the screen closes.
		if(TextUtils.isEmpty(result.getError_url()))
		{
			goTo(HomeActivity.class);
		} else
		{
			AppControllerFacade.getAppController().openUrl(result.getError_url());
		}
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Reads presenter.getAccounts() on every call, and also acts as the click listener of each
	 * row.
	 */
	public class AccountAdapter extends BaseAdapter implements View.OnClickListener
	{

		private Context        context;
		private LayoutInflater inflater;

		private class ViewHolder
		{

			private TextView  nameView;
			private ImageView avatarView;
			private TextView  idView;
			private ImageView checkView;
		}

		public AccountAdapter(Context context)
		{
			this.context = context;
			inflater = LayoutInflater.from(getActivity());
		}

		@Override
		public int getCount()
		{
			return presenter.getAccounts().size();
		}

		@Override
		public Object getItem(int position)
		{
			return presenter.getAccounts().get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}
		@Override public int getItemViewType(int position)
		{
			return super.getItemViewType(position);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent)
		{
			UserSearchB vo = presenter.getAccounts().get(position);
			ViewHolder holder = null;
			// A recycled row is reused only when it carries a ViewHolder tag; otherwise a fresh
			// row is inflated.
			if(view == null || view.getTag() == null)
			{
				holder = new ViewHolder();
				view = inflater.inflate(com.sohu.nuannuan.R.layout.activity_multipleaccountlogin_item, parent, false);
				view.setTag(null);
				holder.nameView = (TextView)view.findViewById(com.sohu.nuannuan.R.id.txt_name);
				holder.avatarView = (ImageView)view.findViewById(com.sohu.nuannuan.R.id.imgView_avatar);
				holder.idView = (TextView)view.findViewById(com.sohu.nuannuan.R.id.txt_id);
				holder.checkView = (ImageView)view.findViewById(com.sohu.nuannuan.R.id.imgView_check);
				view.setTag(holder);
			} else
			{
				holder = (ViewHolder)view.getTag();
			}
			holder.nameView.setText("" + vo.getNickname());
			if(!TextUtils.isEmpty(vo.getAvatar_small_url()))
			{
				imageLoader.displayImage(vo.getAvatar_small_url(), holder.avatarView);
			}
			holder.idView.setText("ID：" + vo.getUid());
			// Only the row whose id equals selectedId shows the check icon.
			if(vo.getId() == selectedId)
			{
				holder.checkView.setImageResource(com.sohu.nuannuan.R.drawable.activity_multipleaccountlogin_item_check);
			} else
			{
				holder.checkView.setImageResource(com.sohu.nuannuan.R.drawable.activity_multipleaccountlogin_item_uncheck);
			}
			// A second, keyed tag carries the row's account for onClick; the layout id serves as
			// the key, so it does not clash with the ViewHolder tag.
			view.setTag(com.sohu.nuannuan.R.layout.activity_multipleaccountlogin_item, vo);
			view.setOnClickListener(this);
			return view;
		}

		@Override
		public void onClick(View v)
		{
			// Rows without the keyed tag are ignored. A tap updates selectedId and the header,
			// then notifyDataSetChanged moves the check icon.
			UserSearchB vo = (UserSearchB)v.getTag(com.sohu.nuannuan.R.layout.activity_multipleaccountlogin_item);
			if(vo != null)
			{
				selectedId = vo.getId();
				if(!TextUtils.isEmpty(vo.getAvatar_small_url()))
				{
					imageLoader.displayImage(vo.getAvatar_small_url(), avatarView);
				}
				nameView.setText("" + vo.getNickname());
				idView.setText("ID：" + vo.getUid());
				notifyDataSetChanged();
			}
		}
	}

}
