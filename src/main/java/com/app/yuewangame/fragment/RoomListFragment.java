/*
 * Shows the room list as a scrollable tab strip tied to a ViewPager, with one page fragment per
 * room type, plus a top bar whose buttons open the rank list and the user's room. Room types come
 * from FRuntimeData when it already holds product menus; otherwise the presenter loads them and
 * calls back through onRoomTypesLoaded or loadDefaultTabs, and either path ends in setupTabs,
 * which rebuilds titles, tabs and pages. Tab and page selection drive each other: a page change
 * selects its tab, a tab selection moves the pager, and updateTabStyle switches between a bold
 * gradient style and a plain one. The recommend, follow and nearby pages are single shared
 * instances, and activity results and permission results are forwarded to the nearby one.
 */
package com.app.yuewangame.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.app.activity.CoreActivity;
import com.app.controller.AppControllerFacade;
import com.app.controller.user.UserController;
import com.app.form.UserForm;
import com.app.model.FRuntimeData;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.RoomsTypeB;
import com.app.util.ScreenUtils;
import com.app.widget.DialogHelper;
import com.app.yuewangame.RankListActivity;
import com.app.yuewangame.SearchModuleActivity;
import com.app.yuewangame.iview.RoomListView2;
import com.app.yuewangame.mode.AppConstants;
import com.app.yuewangame.presenter.RoomListPresenter;
import com.google.android.material.tabs.TabLayout;
import com.sohu.nuannuan.R;
import com.umeng.analytics.MobclickAgent;

import framework.core.fragment.BaseTabFragment;
import framework.core.presenter.BasePresenter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RoomListFragment extends BaseTabFragment implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener, RoomListView2 {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private RoomListPresenter presenter;
    /**
     * Titles of tabs with a non-empty name, in order; the pager adapter counts its pages from this
     * list.
     */
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Copy of the last loaded room types; selectTabByName searches it.
     */
    private List<RoomsTypeB> roomTypes = new ArrayList<>();
    /**
     * Pages in room-type order; the adapter returns them by position.
     */
    private List<Fragment> tabFragments = new ArrayList<>();
    private Button topRightButton;
    private UserDetailP userDetail;
    /**
     * Paired by index with tabTypes in loadDefaultTabs; both arrays hold eight entries.
     */
    private String[] tabNames = {"", "", "",
            "", "", "", "", ""};
    private String[] tabTypes = {"new", "recommend", "amuse",
            "gang_up", "broadcast", "friend",
            "follow", "nearby"};
    /**
     * Created once with this fragment and reused on every rebuild, so result and permission
     * forwarding reaches the same instances that the pager holds.
     */
    private RecommendFragment recommendFragment = new RecommendFragment();
    private NearbyFragment nearbyFragment = new NearbyFragment();
    private FollowRoomsFragment followFragment = new FollowRoomsFragment();

    /**
     * Inflates the custom tab layout and fills its text from tabTitles at the same index; the icon
     * view is looked up but left unchanged.
     */
    private View createTabView(int position) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.tab_custom_view, null);
        TextView textView = (TextView) view.findViewById(R.id.tab_item_textview);
        ImageView imageView = (ImageView) view.findViewById(R.id.tab_item_icon);
        textView.setText(tabTitles.get(position));
        return view;
    }

    /**
     * Enters the user's own room through the JS bridge controller, and is skipped when the
     * fragment has no activity; userDetail must already be set, as initTopBar does.
     */
    private void requestRoomEnter() {
        UserForm form = new UserForm();
        form.room_id = userDetail.getRoom_id();
        if (getActivity() != null) {
            AppControllerFacade.getJsBridgeController().goToRoom((CoreActivity) getActivity(), form);
        }
    }


    /**
     * Clears titles and pages, reloads the top bar, then adds a tab and a page for each room type.
     * Afterwards custom views replace the tab contents, the selected tab gets the highlighted
     * style, the pager adapter is attached with every page kept alive, and both selection
     * listeners are registered.
     */
    private void setupTabs(List<RoomsTypeB> roomTypes) {
        tabTitles.clear();
        tabFragments.clear();
        initTopBar();
        if (roomTypes != null && roomTypes.size() > 0) {
            for (int i = 0; i < roomTypes.size(); i++) {
                // A type with an empty name gets no tab or title, but the switch below still adds
                // a page for it.
                if (!TextUtils.isEmpty(roomTypes.get(i).getName())) {
                    tabTitles.add(roomTypes.get(i).getName());
                    tabLayout.addTab(tabLayout.newTab().setText(roomTypes.get(i).getName()));
                }
                // A switch on a String throws NullPointerException when the type is null.
                switch (roomTypes.get(i).getType()) {
                    case "recommend":
                        tabFragments.add(recommendFragment);
                        break;
                    case "follow":
                        tabFragments.add(followFragment);
                        break;
                    case "nearby":
                        tabFragments.add(nearbyFragment);
                        break;
                    default:
                        Fragment fragment = new RoomTypeFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("type", roomTypes.get(i).getType());
                        fragment.setArguments(bundle);
                        tabFragments.add(fragment);
                        break;
                }
            }
        }
        //加入自定义view
        if (tabLayout.getTabCount() > 0)
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                // Each tab gets the custom layout so that updateTabStyle can find its text view.
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    View view = createTabView(i);
                    tab.setCustomView(view);
                }
            }
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Runs after the custom views are set, because updateTabStyle looks up the text view
        // inside the tab's custom view.
        updateTabStyle(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()), true);
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        // The offscreen limit equals the page count, so no page is destroyed while swiping; for
        // example, eight types keep all eight alive.
        viewPager.setOffscreenPageLimit(tabFragments.size());
        viewPager.setAdapter(adapter);
        // The casts only pick the listener interface; this fragment keeps tabs and pages in step
        // in both directions.
        tabLayout.addOnTabSelectedListener((TabLayout.OnTabSelectedListener) this);
        viewPager.setOnPageChangeListener((ViewPager.OnPageChangeListener) this);
        // When several tabs match, the last one wins because each match calls setCurrentItem
        // again.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            if (tabLayout.getTabAt(i).getText().toString().equals("")) {
                viewPager.setCurrentItem(i);
            }
        }
        this.findView(R.id.tabs_title_serch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RoomListFragment.this.goTo(SearchModuleActivity.class);
            }
        });
        // Shrink each tab to its text width through the tab strip's private fields
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs in a post, after layout, when the tab text views already have widths.
                    Field tabStripField = tabLayout.getClass().getDeclaredField("slidingTabIndicator"); // Material 1.x name of the tab strip
                    tabStripField.setAccessible(true);
                    LinearLayout tabStrip = (LinearLayout) tabStripField.get(tabLayout);

                    int tabMargin = ScreenUtils.dpToPx(getContext(), 8);


                    for (int i = 0; i < tabStrip.getChildCount(); i++) {
                        View tabView = tabStrip.getChildAt(i);


                        // Each tab view's private text view is read by reflection; a missing field
                        // ends the whole loop through the catch below, and the tabs keep their
                        // default size.
                        Field mTextViewField = tabView.getClass().getDeclaredField("textView");
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        // Padding is cleared so that the tab's width becomes exactly the text
                        // width.
                        tabView.setPadding(0, 0, 0, 0);


                        int width = mTextView.getWidth();
                        // A text view not yet laid out reports 0; measure(0, 0) uses unspecified
                        // specs and yields its natural width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }

                        //设置tab左右间距
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // Each tab then takes text width plus two margins, for example 40 + 2 × 24
                        // = 88 px when tabMargin is 24 px.
                        params.width = width;
                        params.leftMargin = tabMargin;
                        params.rightMargin = tabMargin;
                        tabView.setLayoutParams(params);

                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });


    }


    /**
     * Shows the right button and reloads userDetail from UserController on every call; the left
     * icon opens the rank list.
     */
    private void initTopBar() {
        topRightButton = (Button) this.findView(com.app.hx.R.id.btn_top_right);
        topRightButton.setVisibility(View.VISIBLE);
        userDetail = UserController.getInstance().getCurrentUser();
        setTitle("");
        ImageView leftIcon = (ImageView) findView(com.app.hx.R.id.iv_top_left);
        leftIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_rank));
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goTo(RankListActivity.class);
            }
        });

        if (userDetail.getRoom_id() > 0) {
            topRightButton.setText("");
        } else {
            topRightButton.setText("");
        }
        // The right button enters the user's room when room_id > 0 and otherwise opens the tag
        // dialog.
        topRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userDetail is read at click time, so a room id stored by onRoomIdChosen changes
                // what the button does.
                if (userDetail != null && userDetail.getRoom_id() > 0) {
                    requestRoomEnter();
                } else {
                    showRoomTagDialog();
                }
            }
        });
    }

    private void findViews() {
        tabLayout = (TabLayout) findView(R.id.tabs_title_room);
        viewPager = (ViewPager) findView(R.id.view_pager_room);
    }

    /**
     * Opens the tag selector only when the runtime data holds room tags; a non-empty choice is
     * sent to the presenter.
     */
    private void showRoomTagDialog() {
        DialogHelper.getInstance().setTagDialogEnabled(true);
        if (FRuntimeData.getInstance().getRoomsTypeP() != null && FRuntimeData.getInstance().getRoomsTypeP().getRoom_tags().size() > 0)
            DialogHelper.getInstance().showRoomTagSelector(getActivity(), FRuntimeData.getInstance().getRoomsTypeP().getRoom_tags(), null, "", "", "", new DialogHelper.RoomTagCallback() {
                @Override
                public void onTagsChosen(List<String> tags) {
                    if (tags != null && tags.size() > 0) {
                        presenter.updateRoomTags(tags);
                    }
                }
            });
    }

    private void selectPage(int position) {
        // Calling setCurrentItem with the page that is already current returns without firing
        // onPageSelected, which stops the tab and page listeners from calling each other
        // endlessly.
        viewPager.setCurrentItem(position);
        final long currentTime = System.currentTimeMillis();

        recordSwitchTime(currentTime);
    }

    private void recordSwitchTime(final long currentTime) {
    }

    /**
     * With f true the text is 16 sp with a start-to-end colour gradient; with f false it is 15 sp,
     * normal weight and a single-colour gradient. Both gradients run from one eighth of the
     * measured width to the full width and clamp beyond it, for example 20 to 160 px for a 160 px
     * label.
     */
    private void updateTabStyle(TabLayout.Tab tab, boolean f) {
        if (f) {
            TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_item_textview);

            // Bold is applied only to a tab with non-empty text.
            if (!tab.getText().equals(""))
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setTextSize(16);
            textView.setText(tab.getText());
            LinearGradient linearGradient = new LinearGradient(textView.getMeasuredWidth() / 8, 0,
                    textView.getMeasuredWidth(), 0,
                    getResources().getColor(R.color.color_tab_seletor_start), getResources().getColor(R.color.color_tab_seletor_end), Shader.TileMode.CLAMP);
            textView.getPaint().setShader(linearGradient);
        } else {
            TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_item_textview);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            textView.setTextSize(15);
            textView.setText(tab.getText());

            LinearGradient linearGradient = new LinearGradient(textView.getMeasuredWidth() / 8, 0,
                    textView.getMeasuredWidth(), 0,
                    getResources().getColor(R.color.color_tab_unseletor), getResources()
                    .getColor(R.color.color_tab_unseletor), Shader.TileMode.CLAMP);
            textView.getPaint().setShader(linearGradient);


        }
    }

    @Override
    public void loadDefaultTabs() {
        // Builds room types from the paired tabNames and tabTypes arrays by index and rebuilds the
        // tabs from them.
        List<RoomsTypeB> roomsTypeBList = new ArrayList<>();
        for (int i = 0; i < tabNames.length; i++) {
            RoomsTypeB roomsTypeB = new RoomsTypeB();
            roomsTypeB.setName(tabNames[i]);
            roomsTypeB.setType(tabTypes[i]);
            roomsTypeBList.add(roomsTypeB);
        }
        // The check always passes, since the built-in arrays have eight entries.
        if (roomsTypeBList.size() > 0) {
            setupTabs(roomsTypeBList);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        if (presenter == null) {
            presenter = new RoomListPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onRoomTypesLoaded(List<RoomsTypeB> roomTypes) {
        // The caller's list is copied into roomTypes rather than kept; a null list makes addAll
        // throw.
        if (this.roomTypes.size() > 0)
            this.roomTypes.clear();
        this.roomTypes.addAll(roomTypes);
        setupTabs(this.roomTypes);

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        int selIndex = tabLayout.getSelectedTabPosition();
        TabLayout.Tab tabTv = tabLayout.getTabAt(selIndex);
        updateTabStyle(tabTv, false);
        tabTv = tabLayout.getTabAt(i);
        tabTv.select();
        updateTabStyle(tabTv, true);
        selectPage(i);

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        updateTabStyle(tab, true);
        selectPage(tab.getPosition());
    }

    /**
     * Compares names case-sensitively with roomTypes and passes the room-type index to
     * onPageSelected. Every match is applied in turn, so with duplicate names the last one wins; a
     * room type with a null name makes equals throw.
     */
    public void selectTabByName(String name) {
        if (this.roomTypes == null || this.roomTypes.size() <= 0) {
            return;
        }
        for (int i = 0; i < this.roomTypes.size(); i++) {
            if (this.roomTypes.get(i).getName().equals(name)) {
                onPageSelected(i);
            }
        }


    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        updateTabStyle(tab, false);

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Logs an analytics event and stamps AppConstants.timestamp first.
        MobclickAgent.onEvent(getActivity(), "lastonline");
        AppConstants.timestamp = System.currentTimeMillis();
        // The views must be found before any tab building, because setupTabs uses tabLayout and
        // viewPager.
        findViews();
        // Cached product menus are used at once; otherwise the presenter loads them and calls back
        // later.
        if (FRuntimeData.getInstance().getProduct_menus() != null && FRuntimeData.getInstance().getProduct_menus().size() > 0) {
            onRoomTypesLoaded(FRuntimeData.getInstance().getProduct_menus());
        } else {
            presenter.requestProductMenus();
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result carrying near_by_refresh set to true refreshes the shared nearby page.
        if (data != null && resultCode == Activity.RESULT_OK) {
            boolean refresh = data.getBooleanExtra("near_by_refresh", false);
            if (refresh && nearbyFragment != null)
                nearbyFragment.refresh();
        }
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        View view = inflater.inflate(R.layout.fragment_roomlist, container, false);
        setRootView(view);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result is passed on to the shared nearby page.
        if (nearbyFragment != null)
            nearbyFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRoomIdChosen(int roomId) {
        userDetail.setRoom_id(roomId);
        UserController.getInstance().updateCurrentUser(userDetail);
        topRightButton.setText("");
        requestRoomEnter();

    }


    /**
     * Serves pages from tabFragments by position but counts them by tabTitles, so the two lists
     * must line up index for index.
     */
    class TabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

    }
}
