/*
 * Runs a draw dialog with three tabs: the draw screen, a paged grid of the prize pool, and a rules
 * list, plus a panel for buying the gift that also gives kettles. initView binds every view and,
 * when no data is held yet, loads the draw data once; that response fills the rules, the prize
 * pages, the balances and a scrolling list of recent winners. A draw click goes through startDraw,
 * which plays a GIF and requests the draw at the same time; the shared fields busy and
 * pendingResult let the result wait until the animation ends, whichever of the two finishes first.
 * Purchases go through the buy panel, whose confirm button uses its view tag to tell the purchase
 * step from the success step.
 */
package com.app.chatRoom.egg;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.adapter.PrizeGridAdapter;
import com.app.chatRoom.views.MarqueeView;
import com.app.chatRoom.views.gift.GiftPanel;
import com.app.chatRoom.widget.EggAnimationDrawable;
import com.app.chatroomwidget.R;
import com.app.controller.AppApi;
import com.app.controller.AppControllerFacade;
import com.app.controller.ControllerLocator;
import com.app.controller.DataCallback;
import com.app.dialog.BaseDialog;
import com.app.model.protocol.DrawV3HisoriesP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.bean.DrawV3HistoriesB;
import com.app.model.protocol.bean.MarqueeB;
import com.app.model.protocol.bean.PrizeB;
import com.app.util.LogUtil;
import com.app.widget.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import lib.common.image.ImageLoader;
import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Registers itself as the click listener for most views and as the end listener of the frame
 * animation, so onClick and onAnimationEnd receive those events.
 */
public class TreeDrawDialog extends BaseDialog implements EggAnimationDrawable.AnimationEndListener {

    /**
     * Receives the new diamond balance after each successful draw; release sets it to null, so
     * every use first checks it.
     */
    private GiftPanel listener = null;

    public TreeDrawDialog(YWBaseActivity act, GiftPanel listener) {
        super(act);
        this.listener = listener;
    }

    private View contentLayout;

    private ViewPager pager;
    /**
     * Holds one RecyclerView per prize page, in page order; setPrizes empties it before buildPages
     * fills it again.
     */
    private List<View> pageViews = new ArrayList<>();
    private LinearLayout smallRoundLayout;
    /**
     * Holds the page indicator dots, in the same order as pageViews, so onPageSelected can
     * highlight the dot that has the page's index.
     */
    private List<ImageView> dotViews = new ArrayList<>();

    private View eggMainLayout;
    private View pagerLayout;

    // main UI
    private TextView eggTab;
    private TextView awardTab;
    private View bgView;
    private View bgGreenView;
    private TextView myPrizeText;

    /**
     * A frame animation that runs once (setOneShot(true) in initView); when it ends it calls
     * onAnimationEnd through the AnimationEndListener.
     */
    private EggAnimationDrawable eggAnimation;
    private ImageView eggImage;
    /**
     * Shows the GIF played during a draw; while it is visible, eggImage is hidden, and the two
     * swap back when the GIF completes.
     */
    private GifImageView eggGifView;

    private TextView remainingText;
    private TextView freeNumberText;
    private TextView goldText;
    private TextView diamondText;

    private AppApi controller;


    // rules UI
    private View rulesLayout;
    private LinearLayout rulesContent;
    private TextView rulesTab;

    // egg result UI
    private View resultLayout;
    private TextView resultTitle;
    private ListView resultList;

    /**
     * Prize pool split into pages of pageSize items each; built by splitPages from prizeList.
     */
    private List<List<PrizeB>> prizePages = new ArrayList<>();
    private List<PrizeB> prizeList = new ArrayList<>();
    private List<PrizeGridAdapter> pageAdapters = new ArrayList<>();
    /**
     * Prizes per page; with the 3-column grid in buildPages, six items fill two rows.
     */
    private int pageSize = 6;
    private MarqueeView winRecordView;
    private TextView winRecordName;

    /**
     * Number of draws used by the single-draw button; the frequency tabs set it to 1, 10 or 100.
     */
    private int drawCount = 1;

    /**
     * Filled in initView from layoutIds, textIds and imageIds, with each slot taking the id at the
     * same index.
     */
    private View[] itemLayouts;
    private TextView[] itemTexts;
    private ImageView[] itemImages;

    /**
     * Image loader whose constructor gets the jewel drawable, used for the gift images and the
     * result rows.
     */
    private final ImageLoader imageLoader = new ImageLoader(R.drawable.dialog_egg_prize_jewel);

    private TextView frequencyOneText;
    private TextView frequencyTwoText;
    private TextView frequencyThreeText;

    // buy UI
    private TextView buyKettleText;
    /**
     * Purchase panel; txt_buy_kettle opens it, and a draw answer with error -2 opens it too.
     */
    private View buyLayout;
    private View priceLayout;
    private View numLayout;
    private TextView buySuccessText;
    private TextView getMahoNumText;
    private TextView buyGiftText;
    private TextView buyMahoText;
    private TextView buyDiamondText;
    private ImageView buyMahoImage;
    private TextView buyCancelText;
    private ImageView buyBubbleLeft;
    private ImageView buyGiftImage;
    private EditText buyNumInput;

    /**
     * 绑定item控件的Id
     */
    private final int[] layoutIds = new int[] {
            R.id.layout_item_1, R.id.layout_item_2,
            R.id.layout_item_3, R.id.layout_item_4,
            R.id.layout_item_5, R.id.layout_item_6,
            R.id.layout_item_7, R.id.layout_item_8,
            R.id.layout_item_9, R.id.layout_item_10
    };

    /**
     * Parallel to layoutIds and imageIds: index i in all three arrays refers to the same item
     * slot.
     */
    private final int[] textIds = new int[] {
            R.id.txt_item_1,
            R.id.txt_item_2,
            R.id.txt_item_3,
            R.id.txt_item_4,
            R.id.txt_item_5,
            R.id.txt_item_6,
            R.id.txt_item_7,
            R.id.txt_item_8,
            R.id.txt_item_9,
            R.id.txt_item_10
    };

    private final int[] imageIds = new int[] {
            R.id.imgView_item_1,
            R.id.imgView_item_2,
            R.id.imgView_item_3,
            R.id.imgView_item_4,
            R.id.imgView_item_5,
            R.id.imgView_item_6,
            R.id.imgView_item_7,
            R.id.imgView_item_8,
            R.id.imgView_item_9,
            R.id.imgView_item_10
    };

    private TextView buyImmediatelyText;
    /**
     * Quantity in the buy panel, at least 1; the minus and plus buttons and the number input keep
     * it in step with buyNumInput.
     */
    private int buyCount = 1;
    /**
     * Diamond price of one gift, multiplied by buyCount for the total shown; it stays 10 unless
     * the loaded data gives a positive price.
     */
    private int giftPrice = 10;

    /**
     * drawData is the first full response and holds the rules, the prizes and the gift;
     * pendingResult is a draw result that arrived while the GIF was still playing and is waiting
     * to be shown.
     */
    private DrawV3HisoriesP drawData = null, pendingResult = null;
    private GiftInfoP giftInfo;

    /**
     * busy is true while a draw animation runs (and from onStart on); it blocks new draws and tab
     * switches. drawStopped tells onAnimationEnd to reset to the first frame instead of starting
     * another request.
     */
    private boolean drawStopped = false, busy = false;
    private boolean pendingRequest = false;
    /**
     * Runs the delayed marquee start; release removes its pending callbacks so a closed dialog
     * does not start scrolling.
     */
    private Handler handler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_trees;
    }

    private void hideResult() {
        resultLayout.setVisibility(View.GONE);
    }

    /**
     * Returns the prizes for page index, taking items from index*pageSize up to the end of the
     * list. Example: with 7 prizes, page 1 covers items 6 up to 7, so it holds one item. A range
     * outside the list is caught, and the page is then empty.
     */
    private List<PrizeB> getPagePrizes(int index) {
        int start = index * pageSize;
        int end = start + pageSize;
        if (end > prizeList.size()) {
            end = prizeList.size();
        }
        List<PrizeB> list = new ArrayList<>();
        try {
            list.addAll(prizeList.subList(start, end));
        } catch (Exception ignored) {

        }
        return list;
    }

    /**
     * Computes the page count as a ceiling without floating-point division. Example: 13 prizes
     * gives 13/6 = 2 in integer division, then ceil(2.1) = 3 pages; 12 prizes takes the exact
     * branch and gives 2; an empty list gives 0 pages.
     */
    private void splitPages() {
        int size = prizeList.size();
        int count;
        if (size % pageSize == 0) {
            count = size / pageSize;
        } else {
            count = (int) Math.ceil(size / pageSize + 0.1);
        }
        for (int i = 0; i < count; i++) {
            prizePages.add(getPagePrizes(i));
        }
    }

    /**
     * Attaches the pages and dots built by buildPages; must run after pageViews and dotViews are
     * filled, because the adapter copies the list at construction.
     */
    private void setupPager() {
        pager.setAdapter(new PageAdapter(pageViews));
        if (pageViews.size() > 1) {
            // With more than one page, keeps neighbouring pages alive so that swiping does not
            // rebuild their grids.
            pager.setOffscreenPageLimit(2);
        } else {
            pager.setOffscreenPageLimit(0);
        }
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Marks only the dot whose index equals the selected page as pressed and resets
                // all the others.
                if (dotViews == null) {
                    return;
                }
                for (int i = 0; i < dotViews.size(); i++) {
                    if (position == i) {
                        dotViews.get(i).setImageResource(R.drawable.img_vp_point_presss);
                    } else {
                        dotViews.get(i).setImageResource(R.drawable.img_vp_point_normal);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        pager.setCurrentItem(0);
    }

    /**
     * Adds one inflated text row per rule from drawData; it does nothing until the first load has
     * set drawData.
     */
    private void addRules() {
        if (drawData == null) {
            return;
        }
        String[] rules = drawData.getRules();
        for (int i = 0; i < rules.length; i++) {
            TextView ruleText = (TextView) View.inflate(activity, R.layout.dialog_egg_rules_item, null);
            ruleText.setText(rules[i]);
            // Inserting at childCount-2 keeps the layout's last two existing children at the
            // bottom; each new rule lands after the previous one, so the rules stay in array
            // order.
            rulesContent.addView(ruleText, rulesContent.getChildCount() - 2);
        }
    }

    /**
     * The first dot starts in the pressed state to match page 0, which setupPager selects.
     */
    private void addDot(int position) {
        ImageView dot = new ImageView(activity);
        if (position == 0) {
            dot.setImageResource(R.drawable.img_vp_point_presss);
        } else {
            dot.setImageResource(R.drawable.img_vp_point_normal);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // These sizes are plain layout-parameter values, so they are in pixels rather than
        // density-scaled units.
        params.leftMargin = 10;
        params.rightMargin = 10;
        params.width = 20;
        params.height = 20;
        params.gravity = Gravity.CENTER_VERTICAL;
        smallRoundLayout.addView(dot, params);
        dotViews.add(dot);
    }

    /**
     * Replaces the whole prize pool: the five related lists are cleared first so that a second
     * call rebuilds the pages instead of adding to them, and then the lists are split and the
     * pages built.
     */
    private void setPrizes(List<PrizeB> list) {
        if (prizePages.size() > 0) {
            prizePages.clear();
        }
        if (prizeList.size() > 0) {
            prizeList.clear();
        }
        if (pageAdapters.size() > 0) {
            pageAdapters.clear();
        }
        if (pageViews.size() > 0) {
            pageViews.clear();
        }
        if (dotViews.size() > 0) {
            dotViews.clear();
        }
        prizeList.addAll(list);
        splitPages();
        buildPages();
    }

    /**
     * Called when a purchase fails: it stops the frame animation at its first frame, clears busy
     * and sets drawStopped so that a later onAnimationEnd does not start a new request, then
     * offers a recharge choice whose confirm opens the account web page.
     */
    private void showRechargeDialog() {
        drawStopped = true;
        eggAnimation.stop();
        eggAnimation.selectDrawable(0);
        busy = false;
        DialogHelper.getInstance().showConfirmDialog(activity, "温馨提示", "您的钻石余额不足，请先充值", "取消", "去充值", new DialogHelper.DialogListener() {
            @Override
            public void sureListener() {
                ControllerLocator.getAppController().getFunctionRouter().openWebView("/m/users/account", true);
            }

            @Override
            public void cancleListener() {

            }

            @Override
            public void customListener(Object data) {

            }
        });
        // Closes the loading state that the purchase request opened.
        activity.requestDataFinish();
    }

    /**
     * Fills the result list from the response's history entries and shows the list and its confirm
     * button; it does not change balances or the visibility of resultLayout.
     */
    private void showResult(DrawV3HisoriesP drawRes) {
        List<DrawV3HistoriesB> list = drawRes.getDraw_v5_histories();

        resultTitle.setText("浇树结果");
        ResultAdapter adapter = new ResultAdapter(list);
        resultList.setAdapter(adapter);
        resultList.setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.imgView_egg_prize_confirm).setVisibility(View.VISIBLE);
    }

    /**
     * Shows a finished draw: it opens the result overlay, fills it through showResult, and updates
     * the gold, diamond, kettle and free-draw counts from the same response.
     */
    private void showDrawResult(DrawV3HisoriesP drawRes) {
        // dialog is set to null when the dialog is dismissed, and a result can arrive after that.
        if (dialog == null) {
            return;
        }
        // Hides the list and the confirm button before showResult shows them again, so the overlay
        // appears with the new data already in place.
        resultList.setVisibility(View.INVISIBLE);
        dialog.findViewById(R.id.imgView_egg_prize_confirm).setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        showResult(drawRes);
        goldText.setText(drawRes.getGold() + "");
        diamondText.setText(drawRes.getDiamond() + "");
        remainingText.setText("拥有的水壶数量：" + drawRes.getKettle_num());
        freeNumberText.setText("剩余免费浇树次数：" + drawRes.getFree_draw_num());

        // Passes the new diamond balance to the gift panel, so that the panel matches the balance
        // shown here.
        if (listener != null) {
            listener.setDiamond(drawRes.getDiamond());
        }
        // Clearing the held result lets the guard in startDraw accept the next draw once the
        // overlay is closed.
        pendingResult = null;
    }

    private void selectFrequency(TextView frequency) {
        frequency.setBackgroundResource(R.drawable.shape_dialog_frequency_select);
        frequency.setTextColor(Color.parseColor("#ffffffff"));
    }

    private void unselectFrequency(TextView frequency) {
        frequency.setBackgroundResource(R.drawable.shape_dialog_frequency_unselect);
        frequency.setTextColor(Color.parseColor("#FF299103"));
    }

    /**
     * Requests count draws while the GIF plays. It returns at once, ending the loading state, if
     * no data has loaded, if an animation is running, if a result is still waiting, or if the
     * result overlay is still open.
     */
    private void startDraw(int count) {
        if (drawData == null) {
            return;
        }
        if (busy || pendingResult != null || resultLayout.getVisibility() == View.VISIBLE) {
            LogUtil.log("XX", "浇水:" + "正在浇水中,hisoriesPRes:" + pendingResult);
            activity.requestDataFinish();
            return;
        }
        activity.startRequestData(false);
        busy = true;
        // The GIF is set up only when it is not already showing; its drawable is recycled and
        // cleared on completion, so each new draw loads a fresh drawable and adds a fresh
        // listener.
        if (eggGifView.getVisibility() != View.VISIBLE) {
            eggImage.setVisibility(View.GONE);
            eggGifView.setVisibility(View.VISIBLE);
            if (eggGifView.getDrawable() == null) {
                eggGifView.setImageResource(R.drawable.dialog_trees_anime_gif);
                final GifDrawable gifDrawable = (GifDrawable) eggGifView.getDrawable();
                gifDrawable.addAnimationListener(new AnimationListener() {

                    // Fires when a loop of the GIF finishes: it frees the drawable, swaps the
                    // static image back, clears busy, and shows any result that came in during
                    // playback.
                    @Override
                    public void onAnimationCompleted(int loopNumber) {
                        eggGifView.setImageDrawable(null);
                        if (!gifDrawable.isRecycled()) {
                            gifDrawable.recycle();
                        }
                        eggGifView.setVisibility(View.GONE);
                        eggImage.setVisibility(View.VISIBLE);
                        busy = false;
                        if (pendingResult != null) {
                            showDrawResult(pendingResult);
                        }
                    }

                });
            }
        }

        // Reset before each request so that a recharge from a previous draw no longer stops the
        // animation.
        drawStopped = false;
        controller.fetchDrawV3ById(count, new DataCallback<DrawV3HisoriesP>() {
            @Override
            public void dataCallback(DrawV3HisoriesP drawRes) {
                activity.requestDataFinish();
                if (!checkResult(drawRes, true)) {
                    return;
                }
                // If the response comes before the GIF ends, it is held in pendingResult for the
                // completion listener; otherwise it is shown at once.
                if (drawRes.getError() == 0) {
                    if (busy) {
                        pendingResult = drawRes;
                    } else {
                        showDrawResult(drawRes);
                    }
                } else {
                    // Error -2 opens the buy panel by simulating a click on the buy button, so the
                    // panel is reset exactly as a user click would reset it.
                    if (drawRes.getError() == -2) {
                        buyKettleText.performClick();
                        hideResult();
                    } else {
                        activity.showToast(drawRes.getError_reason());
                        hideResult();
                    }
                }
            }
        });
    }

    /**
     * Called when the frame animation ends. With no result waiting, it either resets to frame 0
     * (after a recharge stop) or marks a pending request and shows loading; with a result waiting,
     * it fills the result list and clears the held result.
     */
    @Override
    public void onAnimationEnd() {
        busy = false;
        LogUtil.log("XX", "浇水动画结束");
        if (pendingResult == null) {
            if (drawStopped) {
                eggAnimation.selectDrawable(0);
            } else {
                pendingRequest = true;
                activity.startRequestData();
            }
            return;
        }
        showResult(pendingResult);
        pendingResult = null;
    }

    /**
     * Cleans up when the dialog is released: it cancels the delayed marquee start, stops the
     * marquee and the frame animation, and drops the gift-panel reference, so no later callback
     * uses them.
     */
    @Override
    protected void release() {
        super.release();
        handler.removeCallbacksAndMessages(null);
        if (winRecordView != null) {
            winRecordView.stopScroll();
        }
        if (eggAnimation != null && eggAnimation.isRunning()) {
            eggAnimation.stop();
        }
        listener = null;
    }

    /**
     * Binds every view, sets up the frame animation and the buy input, loads the draw data if none
     * is held yet, and registers this dialog as the click listener. The loaded data is kept in
     * drawData, so opening again with data present skips the request.
     */
    @Override
    public void initView() {
        super.initView();
        controller = AppControllerFacade.getFormController();

        myPrizeText = dialog.findViewById(R.id.txt_myPrize);
        bgView = dialog.findViewById(R.id.view_bg);
        bgGreenView = dialog.findViewById(R.id.view_bg_green);
        eggTab = dialog.findViewById(R.id.txt_tab_egg);
        awardTab = dialog.findViewById(R.id.txt_tab_award);

        winRecordView = dialog.findViewById(R.id.txt_win_record);
        winRecordName = dialog.findViewById(R.id.txt_win_record_name);

        eggMainLayout = dialog.findViewById(R.id.layout_egg_main);
        contentLayout = dialog.findViewById(R.id.layout_content);
        rulesContent = dialog.findViewById(R.id.layout_rules_content);
        int[] frames = new int[]
                {
                        R.drawable.dialog_egg_0,
                        R.drawable.dialog_egg_1,
                        R.drawable.dialog_egg_2,
                        R.drawable.dialog_egg_3,
                        R.drawable.dialog_egg_4,
                        R.drawable.dialog_egg_5,
                        R.drawable.dialog_egg_6,
                        R.drawable.dialog_egg_7,
                        R.drawable.dialog_egg_8,
                        R.drawable.dialog_egg_9
                };
        // Ten frames played once; stop() right after attaching keeps the image on its first frame
        // until a draw.
        eggAnimation = new EggAnimationDrawable(activity, frames);
        eggAnimation.setOneShot(true);
        eggImage = dialog.findViewById(R.id.imgView_egg);
        eggImage.setImageDrawable(eggAnimation);
        eggAnimation.stop();

        remainingText = dialog.findViewById(R.id.txt_remaining_number);
        freeNumberText = dialog.findViewById(R.id.txt_free_number);
        goldText = dialog.findViewById(R.id.txt_gold);
        diamondText = dialog.findViewById(R.id.txt_diamond_num);

        rulesLayout = dialog.findViewById(R.id.layout_rules);
        pager = dialog.findViewById(R.id.view_pager);
        smallRoundLayout = dialog.findViewById(R.id.layout_small_round);
        pagerLayout = dialog.findViewById(R.id.layout_view_pager);

        resultTitle = dialog.findViewById(R.id.txt_result_title);
        resultLayout = dialog.findViewById(R.id.layout_result);
        resultList = dialog.findViewById(R.id.listView);

        itemLayouts = new View[layoutIds.length];
        itemTexts = new TextView[textIds.length];
        itemImages = new ImageView[imageIds.length];

        eggGifView = dialog.findViewById(R.id.giftView_egg);

        frequencyOneText = dialog.findViewById(R.id.txt_frequency_1);
        frequencyTwoText = dialog.findViewById(R.id.txt_frequency_2);
        frequencyThreeText = dialog.findViewById(R.id.txt_frequency_3);

        buyKettleText = dialog.findViewById(R.id.txt_buy_kettle);
        buyLayout = dialog.findViewById(R.id.layout_buy);
        priceLayout = dialog.findViewById(R.id.layout_price);
        numLayout = dialog.findViewById(R.id.layout_num);
        buySuccessText = dialog.findViewById(R.id.txt_buy_sucess);
        getMahoNumText = dialog.findViewById(R.id.txt_get_maho_num);
        buyGiftText = dialog.findViewById(R.id.txt_buy_gift);
        buyMahoText = dialog.findViewById(R.id.txt_buy_maho);
        buyDiamondText = dialog.findViewById(R.id.txt_buy_diamond);
        buyImmediatelyText = dialog.findViewById(R.id.txt_buy_immediately);
        buyMahoImage = dialog.findViewById(R.id.imgView_buy_maho);
        buyCancelText = dialog.findViewById(R.id.txt_buy_cancel);
        buyBubbleLeft = dialog.findViewById(R.id.imgView_buy_bubble_left);
        buyGiftImage = dialog.findViewById(R.id.imgView_buy_gift);
        buyNumInput = dialog.findViewById(R.id.txt_buy_num);
        // Keeps buyCount and the diamond total in step with typed input. Values below 1 count as
        // 1, and empty or non-numeric text is ignored, so buyCount keeps its last value. Example:
        // typing 3 with a price of 10 shows a total of 30 diamonds.
        buyNumInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    int num = Integer.parseInt(s.toString());
                    if (num < 1) {
                        num = 1;
                    }
                    // setText from the minus and plus buttons also triggers this watcher; the
                    // number then already equals buyCount, so nothing is redone.
                    if (num != buyCount) {
                        buyCount = num;
                        buyDiamondText.setText(buyCount * giftPrice + "钻石");
                    }
                } catch (NumberFormatException ignored) {

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Dialog windows can carry FLAG_ALT_FOCUSABLE_IM, which keeps the soft keyboard from
        // showing; clearing it lets buyNumInput receive typed input.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // The tag holds the purchase step: false means the form is showing and a click buys; true
        // means the success screen is showing and a click closes the panel.
        buyImmediatelyText.setTag(false);
        buyImmediatelyText.setOnClickListener(this);
        buyCancelText.setOnClickListener(this);
        buyLayout.setOnClickListener(this);

        contentLayout.setOnClickListener(this);
        dialog.findViewById(R.id.imgView_minus).setOnClickListener(this);
        dialog.findViewById(R.id.imgView_plus).setOnClickListener(this);
        dialog.findViewById(R.id.imgView_buy_close).setOnClickListener(this);

        rulesTab = dialog.findViewById(R.id.imgView_exclamation);

        for (int i = 0; i < layoutIds.length; i++) {
            itemLayouts[i] = dialog.findViewById(layoutIds[i]);
        }

        for (int i = 0; i < textIds.length; i++) {
            itemTexts[i] = dialog.findViewById(textIds[i]);
        }

        for (int i = 0; i < imageIds.length; i++) {
            itemImages[i] = dialog.findViewById(imageIds[i]);
        }

        // Loads the draw data only once per dialog instance; the response feeds the rules, the
        // prize pages, the balances, the winner marquee and the gift images.
        if (drawData == null) {
            activity.startRequestData();
            controller.fetchDrawV3Histories2(new DataCallback<DrawV3HisoriesP>() {
                @Override
                public void dataCallback(DrawV3HisoriesP object) {
                    if (checkResult(object, true)) {
                        if (object.getError() == 0) {
                            drawData = object;
                            if (object.getGift() != null) {
                                // A missing gift keeps the current price, and a price of zero or
                                // less falls back to 10, so the buy total never shows 0 per item.
                                giftPrice = object.getGift().getGift_price();
                                if (giftPrice <= 0) {
                                    giftPrice = 10;
                                }
                            }
                            addRules();
                            setPrizes(object.getPrize_list());

                            goldText.setText(object.getGold() + "");
                            diamondText.setText(object.getDiamond() + "");
                            remainingText.setText("拥有的水壶数量：" + object.getKettle_num());
                            freeNumberText.setText("剩余免费浇树次数：" + object.getFree_draw_num());

                            // Builds one marquee line per history entry from the masked uid and
                            // the gift name; a null history list leaves the marquee empty.
                            List<MarqueeB> list = new ArrayList<>();
                            List<DrawV3HistoriesB> lis = object.getDraw_v5_histories();
                            if (lis != null) {
                                for (DrawV3HistoriesB histories : lis) {
                                    list.add(new MarqueeB("恭喜 " + histories.getUser_masked_uid(), " 砸中了", histories.getGift_name() + ""));
                                }
                            }

                            winRecordView.setTextList(list);
                            // Scrolling starts 888 ms after the text is set; release removes this
                            // pending start if the dialog closes first.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    winRecordView.startScroll();
                                }
                            }, 888);

                            if (object.getGift() != null) {
                                // Uses the small image when its URL is not empty, falls back to
                                // the full image, and passes an empty string when both are null.
                                String gift_small_url = object.getGift().getImage_small_url();
                                if (TextUtils.isEmpty(gift_small_url)) {
                                    gift_small_url = object.getGift().getImage_url();
                                }
                                String gift_url = gift_small_url;
                                if (gift_url == null) {
                                    gift_url = "";
                                }
                                // The dialog can be dismissed while the request is in flight, and
                                // the image views would then no longer be reachable.
                                if (dialog == null) {
                                    return;
                                }
                                ImageView giftImage = dialog.findViewById(R.id.imgView_gift_needbuy);
                                imageLoader.displayImage(gift_url, giftImage);
                                imageLoader.displayImage(gift_url, buyGiftImage);
                            }
                        } else {
                            activity.showToast(object.getError_reason());
                        }
                    }
                    activity.requestDataFinish();
                }
            });
        }

        eggImage.setOnClickListener(this);

        eggTab.setOnClickListener(this);
        awardTab.setOnClickListener(this);
        resultLayout.setOnClickListener(this);
        rulesLayout.setOnClickListener(this);
        goldText.setOnClickListener(this);
        frequencyOneText.setOnClickListener(this);
        frequencyTwoText.setOnClickListener(this);
        frequencyThreeText.setOnClickListener(this);
        buyKettleText.setOnClickListener(this);
        dialog.findViewById(R.id.txt_myPrize).setOnClickListener(this);

        dialog.findViewById(R.id.imgView_rules).setOnClickListener(this);

        rulesTab.setOnClickListener(this);

        dialog.findViewById(R.id.imgView_egg_prize_confirm).setOnClickListener(this);
        dialog.findViewById(R.id.imgView_egg_smash_one).setOnClickListener(this);
        dialog.findViewById(R.id.imgView_egg_smash_ten).setOnClickListener(this);
        dialog.findViewById(R.id.layout_root).setOnClickListener(this);
        dialog.findViewById(R.id.imgView_egg_prize_close).setOnClickListener(this);
        dialog.findViewById(R.id.txt_diamond).setOnClickListener(this);
    }

    /**
     * Creates one 3-column RecyclerView and one dot for each page in prizePages, keeps adapters,
     * pages and dots at matching indexes, then attaches them to the pager.
     */
    void buildPages() {
        for (int i = 0; i < prizePages.size(); i++) {
            // 初始化每页布局
            RecyclerView page;
            page = new RecyclerView(activity);
            PrizeGridAdapter adapter = new PrizeGridAdapter(prizePages.get(i), i);
            page.setLayoutManager(new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false));//创建一个表格布局
            page.setItemAnimator(new DefaultItemAnimator());//设置增加或删除条目的动画
            page.setHasFixedSize(false);//不固定大小
            page.setAdapter(adapter);//进行适配
            // Sets the change animation to zero length so that item updates redraw without a
            // cross-fade.
            page.getItemAnimator().setChangeDuration(0);
            page.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addDot(i);
            pageAdapters.add(adapter);
            pageViews.add(page);
        }
        setupPager();
    }

    /**
     * Marks the dialog busy from the start, which the award and rules tabs and startDraw check
     * before acting.
     */
    @Override
    public void onStart() {
        busy = true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The draw tab switches without checking busy, so the user can return to the draw screen
        // at any time; the award and rules tabs below return early while busy is set.
        if (id == R.id.txt_tab_egg) {

            rulesLayout.setVisibility(View.GONE);
            eggMainLayout.setVisibility(View.VISIBLE);
            pagerLayout.setVisibility(View.GONE);

            eggTab.setTextColor(activity.getResources().getColor(R.color.dialog_trees_tabcolor_selected));
            awardTab.setTextColor(activity.getResources().getColor(R.color.dialog_trees_tabcolor_unselect));
            rulesTab.setTextColor(activity.getResources().getColor(R.color.dialog_trees_tabcolor_unselect));

            bgView.setVisibility(View.VISIBLE);
            bgGreenView.setVisibility(View.GONE);

            eggTab.getPaint().setFakeBoldText(true);
            awardTab.getPaint().setFakeBoldText(false);
            rulesTab.getPaint().setFakeBoldText(false);

            myPrizeText.setVisibility(View.VISIBLE);
        } else if (id == R.id.txt_tab_award) {
            if (busy) {
                return;
            }
            rulesLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.GONE);
            eggMainLayout.setVisibility(View.GONE);
            pagerLayout.setVisibility(View.VISIBLE);

            eggTab.setTextColor(activity.getResources().getColor(R.color.dialog_trees_tabcolor_unselect));
            awardTab.setTextColor(activity.getResources().getColor(R.color.dialog_trees_tabcolor_selected));
            rulesTab.setTextColor(activity.getResources().getColor(R.color.dialog_trees_tabcolor_unselect));

            bgView.setVisibility(View.VISIBLE);
            bgGreenView.setVisibility(View.GONE);

            eggTab.getPaint().setFakeBoldText(false);
            awardTab.getPaint().setFakeBoldText(true);
            rulesTab.getPaint().setFakeBoldText(false);

            myPrizeText.setVisibility(View.GONE);
        } else if (id == R.id.imgView_exclamation) {
            if (busy) {
                return;
            }
            eggMainLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.GONE);
            pagerLayout.setVisibility(View.GONE);

            eggTab.setTextColor(activity.getResources().getColor(R.color.dialog_trees_tabcolor_unselect));
            awardTab.setTextColor(activity.getResources().getColor(R.color.dialog_trees_tabcolor_unselect));
            rulesTab.setTextColor(activity.getResources().getColor(R.color.dialog_trees_tabcolor_selected));

            rulesLayout.setVisibility(View.VISIBLE);

            bgView.setVisibility(View.INVISIBLE);
            bgGreenView.setVisibility(View.VISIBLE);

            eggTab.getPaint().setFakeBoldText(false);
            awardTab.getPaint().setFakeBoldText(false);
            rulesTab.getPaint().setFakeBoldText(true);

            myPrizeText.setVisibility(View.GONE);
        } else if (R.id.imgView_egg_smash_one == id) {
            // Uses the count chosen with the frequency tabs; the ten-draw button below always asks
            // for 10.
            startDraw(drawCount);
        } else if (id == R.id.txt_myPrize) {
            AppControllerFacade.getJsBridgeController().openPage("/m/draw_v5_histories/list");
        } else if (id == R.id.imgView_rules) {
            rulesLayout.setVisibility(View.GONE);
        } else if (id == R.id.imgView_egg_prize_confirm
                || id == R.id.imgView_egg_prize_close) {
            hideResult();
        } else if (id == R.id.imgView_egg_smash_ten) {
            startDraw(10);
        } else if (id == R.id.layout_root) {
            dialog.dismiss();
            dialog = null;
        } else if (id == R.id.layout_result) {
            // 点击结果区域不做处理
        } else if (id == R.id.txt_gold || id == R.id.txt_diamond) {
            ControllerLocator.getAppController().getFunctionRouter().openWebView("/m/users/account", true);
        } else if (id == R.id.txt_frequency_1) {
            selectFrequency(frequencyOneText);
            unselectFrequency(frequencyTwoText);
            unselectFrequency(frequencyThreeText);
            drawCount = 1;
        } else if (id == R.id.txt_frequency_2) {
            unselectFrequency(frequencyOneText);
            selectFrequency(frequencyTwoText);
            unselectFrequency(frequencyThreeText);
            drawCount = 10;
        } else if (id == R.id.txt_frequency_3) {
            unselectFrequency(frequencyOneText);
            unselectFrequency(frequencyTwoText);
            selectFrequency(frequencyThreeText);
            drawCount = 100;
        } else if (id == R.id.txt_buy_kettle) {
            buySuccessText.setVisibility(View.GONE);
            getMahoNumText.setVisibility(View.GONE);
            buyCancelText.setVisibility(View.VISIBLE);
            priceLayout.setVisibility(View.VISIBLE);
            numLayout.setVisibility(View.VISIBLE);
            buyImmediatelyText.setText("立即购买");
            buyCount = 1;
            buyNumInput.setText(buyCount + "");
            buyDiamondText.setText(buyCount * giftPrice + "钻石");

            if (drawData != null && drawData.getGift() != null) {
                buyGiftText.setText(drawData.getGift().getName() + "x1个");
            }
            buyMahoText.setText("水壶x1个");
            buyLayout.setVisibility(View.VISIBLE);
        } else if (id == R.id.imgView_buy_close || id == R.id.txt_buy_cancel) {
            buyLayout.setVisibility(View.GONE);
        } else if (id == R.id.imgView_minus) {
            // Decrements only above 1, so the quantity never goes below the minimum that the input
            // watcher also enforces.
            if (buyCount > 1) {
                buyCount--;
                buyNumInput.setText(buyCount + "");
                buyDiamondText.setText(buyCount * giftPrice + "钻石");
            }
        } else if (id == R.id.imgView_plus) {
            if (buyCount < Integer.MAX_VALUE) {
                buyCount++;
                buyNumInput.setText(buyCount + "");
                buyDiamondText.setText(buyCount * giftPrice + "钻石");
            }
        } else if (id == R.id.txt_buy_immediately) {
            if ((Boolean) buyImmediatelyText.getTag()) {
                buyLayout.setVisibility(View.GONE);
                buyImmediatelyText.setTag(false);
            } else {
                activity.startRequestData();
                controller.fetchDrawV3Histories(buyCount, new DataCallback<DrawV3HisoriesP>() {
                    @Override
                    public void dataCallback(DrawV3HisoriesP res) {
                        activity.requestDataFinish();
                        if (checkResult(res, true)) {
                            if (res.getError() == 0) {
                                String gift_name;
                                // Falls back to a fixed label when no gift data has been loaded.
                                if (drawData != null && drawData.getGift() != null) {
                                    gift_name = drawData.getGift().getName();
                                } else {
                                    gift_name = "限定礼物";
                                }
                                buySuccessText.setText("购买“" + gift_name + "”成功");
                                getMahoNumText.setText("赠送水壶x" + buyCount + "个");
                                buyGiftText.setText(gift_name + "x" + buyCount + "个");
                                buyMahoText.setText("水壶x" + buyCount + "个");
                                // Switches the confirm button to its close step for the next
                                // click.
                                buyImmediatelyText.setTag(true);
                                buySuccessText.setVisibility(View.VISIBLE);
                                getMahoNumText.setVisibility(View.VISIBLE);
                                buyCancelText.setVisibility(View.GONE);
                                buyImmediatelyText.setText("确定");
                                priceLayout.setVisibility(View.GONE);
                                numLayout.setVisibility(View.GONE);

                                diamondText.setText(res.getDiamond() + "");
                                remainingText.setText("拥有的水壶数量：" + res.getKettle_num());
                                freeNumberText.setText("剩余免费浇树次数：" + res.getFree_draw_num());
                            } else {
                                activity.showToast(res.getError_reason());
                                showRechargeDialog();
                            }
                        }
                    }
                });
            }
        } else if (id == R.id.txt_buy_num) {
            LogUtil.log("XX", "点击txt_buy_num");
        }
    }

    /**
     * Serves the prebuilt page views to the ViewPager; each page's view object is also its key.
     */
    private class PageAdapter extends PagerAdapter {

        private List<View> pageViews = new ArrayList<>();

        /**
         * Copies the given list, so later changes to the dialog's pageViews do not reach this
         * adapter; setPrizes therefore creates a new adapter through buildPages.
         */
        public PageAdapter(List<View> views) {
            if (pageViews.size() > 0) {
                pageViews.clear();
            }
            pageViews.addAll(views);
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(pageViews.get(arg1));
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        /**
         * Adds the prebuilt view for this position to the pager and returns that view as the key,
         * which isViewFromObject then compares by identity.
         */
        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(pageViews.get(arg1));
            return pageViews.get(arg1);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }


    }

    /**
     * Lists the entries of one draw result: one row per history entry, showing the gift image and
     * a label that includes the count when it is positive.
     */
    public class ResultAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private Context context;
        List<DrawV3HistoriesB> records;


        /**
         * A null list becomes an empty one, so getCount returns 0 instead of throwing.
         */
        public ResultAdapter(List<DrawV3HistoriesB> records) {
            inflater = LayoutInflater.from(activity);
            this.records = records;
            if (this.records == null) {
                this.records = new ArrayList<>();
            }
        }

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {
            ViewHolder2 holder;
            DrawV3HistoriesB record = records.get(position);
            // A recycled row is reused through the view holder stored in its tag; a new row is
            // inflated only when there is no view or no tag.
            if (convertView == null || convertView.getTag() == null) {
                convertView = inflater.inflate(R.layout.item_dialog_tree_result, parent, false);
                convertView.setTag(null);
                holder = new ViewHolder2();
                holder.rootView = convertView.findViewById(R.id.layout_root);
                holder.nameText = convertView.findViewById(R.id.txt_name);
                holder.avatarView = convertView.findViewById(R.id.imgView_avatar);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }

            // Uses the launcher icon when the entry has no small gift image URL.
            if (TextUtils.isEmpty(record.getGift_image_small_url())) {
                holder.avatarView.setImageResource(R.mipmap.ic_launcher);
            } else {
                imageLoader.displayImage(record.getGift_image_small_url(), holder.avatarView);
            }

            // Example: a total of 3 gives a label with the count 3 followed by the gift name; a
            // total of 0 or less shows only the quoted gift name.
            if (record.getTotal_gift_num() > 0) {
                holder.nameText.setText("获得“" + record.getTotal_gift_num() + "”" + record.getGift_name());
            } else {
                holder.nameText.setText("获得“" + record.getGift_name() + "”");
            }

            // Even and odd rows get different background colours, so neighbouring rows stay apart
            // while scrolling.
            if (position % 2 == 0) {
                holder.rootView.setBackgroundColor(Color.parseColor("#1CD8D8D8"));
            } else {
                holder.rootView.setBackgroundColor(Color.parseColor("#FF5BB53B"));
            }
            return convertView;
        }

        /**
         * 优化ListView的ViewHolder类
         */
        private class ViewHolder2 {

            /**
             * Views looked up once when the row is inflated and stored in the row's tag for reuse.
             */
            private View rootView;
            private TextView nameText;
            private ImageView avatarView;
        }
    }

}
