/*
 * Music library screen with two swipeable pages, my music and hot music, under a tab strip. It
 * also has a shared player bar and a "more" popup offering local music and upload instructions.
 * Pages call play and refreshMyMusic on this activity, and the MusicPlayer reports back through
 * the listener callbacks, which refresh both pages' lists or mark the playing track on the hot
 * page. onCreateContent builds the views and the player, onAfterCreate initializes the player and
 * onDestroy releases it. The official website is fetched asynchronously and appended to the upload
 * tip.
 */
package com.app.chatRoom;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.iview.MusicCallback;
import com.app.chatRoom.iview.MusicPlayerListener;
import com.app.chatRoom.player.MusicPlayer;
import com.app.chatRoom.fragment.HotMusicFragment;
import com.app.chatRoom.fragment.MyMusicFragment;
import com.app.chatroomwidget.R;
import com.app.controller.AppControllerFacade;
import com.app.controller.DataCallback;
import com.app.model.protocol.ProductChannelsDetailP;
import com.app.model.protocol.bean.Music;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 音乐库Activity
 */
public class MusicLibraryActivity extends YWBaseActivity implements View.OnClickListener, MusicCallback, MusicPlayerListener {
   private TabLayout tabLayout;// tab选项卡控件
   private ImageView moreIcon, backIcon;// 更多 和返回 图标控件
   private View musicPlayView;// 音乐播放视图
   private ViewPager viewPager; // swipe切换
   /**
    * Created on the first showMorePopup and reused afterwards; it stays null until then, which
    * dismissPopup checks.
    */
   private PopupWindow popupWindow;
   /**
    * Inflated once in initView, so its two rows can get click listeners before the popup window
    * itself exists.
    */
   private View popupView;
   private LinearLayout localMusicLayout, uploadMusicLayout;
   private MusicPlayer musicPlayer;// 音乐播放控制器
   /**
    * Index 0 holds the my music title and index 1 the hot music title; getPageTitle reads the same
    * list.
    */
   private List<String> tabTitles = new ArrayList<String>();
   /**
    * These two fields are overwritten in instantiateItem with the instances the pager really uses,
    * which may be restored ones rather than those created in initView.
    */
   private MyMusicFragment myMusicFragment;// 我的音乐
   private HotMusicFragment hotMusicFragment;// 热门音乐
   /**
    * Stays empty unless the fetch succeeds, in which case the upload tip ends with no address.
    */
   private String officialWebsite = ""; // 官网

   /**
    * 初始化控件
    */
   @SuppressLint("WrongViewCast")
   private void initView() {
      // The request is only started here, and its callback may arrive at any later time.
      loadOfficialWebsite();
      tabLayout = (TabLayout) findViewById(R.id.tabs_music_lib);// tab选项卡控件
      musicPlayView = findViewById(R.id.view_music_play);// 音乐播放视图
      viewPager = (ViewPager) findViewById(R.id.view_pager_music);
      backIcon = (ImageView) findViewById(R.id.img_music_lib_back);
      moreIcon = (ImageView) findViewById(R.id.img_music_lib_more);

      myMusicFragment = new MyMusicFragment();
      hotMusicFragment = new HotMusicFragment();

      // Both pages drive this one player through play.
      musicPlayer = new MusicPlayer(getApplicationContext(), musicPlayView);
      musicPlayer.setListener(this); // 为播放器设置监听回调

      popupView = LayoutInflater.from(this).inflate(R.layout.item_popup_music, null, false);
      uploadMusicLayout = (LinearLayout) popupView.findViewById(R.id.layout_pop_upload_music);
      localMusicLayout = (LinearLayout) popupView.findViewById(R.id.layout_pop_local_music);

      tabTitles.add(getString(R.string.string_my_music));// 初始化
      tabTitles.add(getString(R.string.string_hot_music));// 初始化

      tabLayout.setTabMode(2);
      // setupWithViewPager below repopulates the tabs from the adapter's page titles, so the
      // visible titles come from tabTitles either way.
      tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(0)));
      tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(1)));

      MusicPagerAdapter pagerAdapter = new MusicPagerAdapter(getSupportFragmentManager());
      viewPager.setAdapter(pagerAdapter);// 为ViewPager填充页面内容
      tabLayout.setupWithViewPager(viewPager);

      tabLayout.post(new Runnable() {

         @Override
         public void run() {
         }
      });
   }

   /**
    * 加载官网信息，用于上传音乐
    */
   private void loadOfficialWebsite() {
      AppControllerFacade.getFormController().fetchProductChannels(new DataCallback<ProductChannelsDetailP>() {

         @Override
         public void dataCallback(ProductChannelsDetailP obj) {
            // Only a non-null response without an error replaces the stored address.
            if (obj != null && obj.isErrorNone()) {
               officialWebsite = obj.getOfficial_website();
            }
         }
      });
   }

   /**
    * 显示提示
    */
   @Override
   public void showTip(int what) {
      showToast(what);
   }

   /**
    * 删除本地音乐
    */
   @Override
   public void onLocalMusicDeleted() {
      // Deleting a local track stops any playback.
      musicPlayer.stop();
   }

   /**
    * 更新网络音乐
    *
    * @param music
    *            音乐内容
    */
   @Override
   public void onMusicUpdated(Music music) {
      // This callback and the next two refresh both pages with the same argument, false.
      hotMusicFragment.refreshList(false);// 刷新
      myMusicFragment.refreshList(false);// 刷新
   }

   /**
    * 喜欢。收藏
    */
   @Override
   public void onMusicLiked() {
      hotMusicFragment.refreshList(false);// 刷新
      myMusicFragment.refreshList(false);// 刷新
   }

   @Override
   public void onMusicListChanged() {
      hotMusicFragment.refreshList(false);// 刷新
      myMusicFragment.refreshList(false);// 刷新
   }

   @Override
   protected void addViewAction() {
      super.addViewAction();
      // The popup rows are wired here as well, because popupView was inflated in initView before
      // the popup window exists.
      backIcon.setOnClickListener(this);
      moreIcon.setOnClickListener(this);
      localMusicLayout.setOnClickListener(this);
      uploadMusicLayout.setOnClickListener(this);
   }

   @Override
   public void onMusicPlay(Music music) {// 点击播放
      // Only the hot music page is told which track is now playing.
      if (hotMusicFragment != null) {
         hotMusicFragment.setPlayingMusic(music);
      }
   }

   /** A song tapped in a page plays (点击播放). */
   public void play(Music music) {
      musicPlayer.play(music);
   }

   public void refreshMyMusic() { // 刷新我的音乐界面
      if (myMusicFragment != null) {
         myMusicFragment.reloadMusic();
      }
   }

   @Override
   protected void onAfterCreate(Bundle savedInstanceState) {
      super.onAfterCreate(savedInstanceState);
      // The player is initialized after creation, once its view and listener have been set in
      // initView.
      musicPlayer.init();
   }

   @Override
   public void onBackPressed() { // 按手机返回键回调
      // The back icon also goes through here. The player is released in onDestroy on every way out.
      super.onBackPressed();

   }

   @Override
   protected void onDestroy() {
      // Releases the player before the base class tears down the activity.
      musicPlayer.release();// 释放播放组件
      super.onDestroy();
   }

   @Override
   public void onClick(View v) {
      int id = v.getId();
      if (id == R.id.img_music_lib_back) {
         onBackPressed();
      } else if (id == R.id.img_music_lib_more) {
         showMorePopup();
      } else if (id == R.id.layout_pop_upload_music) {
         // The tip text is followed directly by the site address, for example the tip text alone
         // if the fetch has not succeeded yet.
         String musicUploadTipMsg = getResString(R.string.string_music_upload_tip_message) + officialWebsite;
         AlertDialog.Builder builder = new AlertDialog.Builder(this);
         builder.setMessage(musicUploadTipMsg).setPositiveButton(R.string.txt_determine, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
               // The positive button only closes the dialog.
               dialog.cancel();
            }
         });
         builder.create().show();
         // The popup is dismissed after the dialog is shown, so only the dialog stays on screen.
         dismissPopup();
      } else if (id == R.id.layout_pop_local_music) {
         goTo(LocalMusicActivity.class);
         dismissPopup();
      }
   }

   @Override
   protected void onCreateContent(Bundle savedInstanceState) {
      super.onCreateContent(savedInstanceState);
      setContentView(R.layout.activity_musiclibrary);
      initView();
   }

   public void dismissPopup() {
      if (popupWindow != null)
         popupWindow.dismiss();
   }

   /**
    * 利用反射技术，设置indicator的间距
    *
    * @param tabs
    *            TabLayout控件
    * @param leftDip
    *            左边距
    * @param rightDip
    *            右边距
    */
   public void setTabIndicatorPadding(TabLayout tabs, int leftDip, int rightDip) {
      // Reads TabLayout's declared field slidingTabIndicator by reflection to reach the tab strip,
      // then gives each tab zero padding, equal weight and the given side margins.
      Class<?> tabLayout = tabs.getClass();
      Field tabStrip = null;
      try {
         tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
      } catch (NoSuchFieldException e) {
         e.printStackTrace();
      }

      tabStrip.setAccessible(true);
      LinearLayout llTab = null;
      try {
         llTab = (LinearLayout) tabStrip.get(tabs);
      } catch (IllegalAccessException e) {
         e.printStackTrace();
      }

      // The dp values are converted with the system display metrics and truncated by the cast: 3
      // dp at density 1.5 gives 4.5 and becomes 4 px; 10 dp at density 2.0 gives 20 px.
      int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
      int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

      for (int i = 0; i < llTab.getChildCount(); i++) {
         View child = llTab.getChildAt(i);
         child.setPadding(0, 0, 0, 0);
         // Width 0 with weight 1 splits the strip evenly among the tabs before the margins are
         // applied.
         LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
         params.leftMargin = left;
         params.rightMargin = right;
         child.setLayoutParams(params);
         child.invalidate();
      }
   }

   /**
    * 显示更多菜单弹窗
    */
   public void showMorePopup() {
      if (popupWindow == null) {
         // Focusable from the start; the same window is reused on every later call.
         popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
      }

      // A popup that is already showing is dismissed and then shown again at its anchor.
      if (popupWindow.isShowing()) {
         popupWindow.dismiss();
      }

      popupWindow.setAnimationStyle(R.style.popwin_anim_style);
      popupWindow.setOutsideTouchable(false);
      popupWindow.setFocusable(true);
      // Fully transparent background, so only the inflated layout is visible.
      ColorDrawable dw = new ColorDrawable(0x00000000);
      popupWindow.setBackgroundDrawable(dw);

      // Drops down under the more icon, shifted 20 px to the right.
      popupWindow.showAsDropDown(moreIcon, 20, 0);

      WindowManager.LayoutParams lp = getWindow().getAttributes();
      getWindow().setAttributes(lp);

      popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
         @Override
         public void onDismiss() {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            getWindow().setAttributes(lp);
         }
      });
   }

   /**
    * 音乐商店ViewPager适配器
    */
   class MusicPagerAdapter extends FragmentPagerAdapter {
      public MusicPagerAdapter(FragmentManager fm) {
         super(fm);
      }

      @Override
      public Fragment getItem(int position) {
         // Returns the fragments built in initView; the null branch is never reached while
         // getCount returns 2.
         if (position == 0) { // 我的音乐
            return myMusicFragment;
         }

         if (position == 1) { // 热门音乐
            return hotMusicFragment;
         }
         return null;
      }

      @Override
      public Object instantiateItem(ViewGroup container, int position) {
         // The base class may hand back a fragment the manager already holds, so the fields are
         // pointed at whichever instance is really shown.
         Fragment fragment = (Fragment) super.instantiateItem(container, position);
         if (position == 0) {
            myMusicFragment = (MyMusicFragment) fragment;
         } else if (position == 1) {
            hotMusicFragment = (HotMusicFragment) fragment;
         }
         return fragment;
      }

      @Override
      public int getCount() {
         return 2;
      }

      @Override
      public CharSequence getPageTitle(int position) {

         // Tab text comes from the same list that initView filled.
         return tabTitles.get(position);
      }

   }

}
