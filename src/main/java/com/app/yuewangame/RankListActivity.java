/*
 * Shows one of three ranking lists in a shared container. The user switches lists with a radio
 * group, can share a snapshot of the list, and leaves with a back icon. onCreateContent sets the
 * layout and binds views, and it starts loading a QR image when a URL is set. It then reuses any
 * list fragments the fragment manager restored, shows the cp list first, and only then attaches
 * listeners. Each tab change goes through showRankFragment, which adds or shows the chosen
 * fragment and hides the others in one transaction; mergeBitmaps is a standalone helper that
 * stacks two bitmaps vertically.
 */
package com.app.yuewangame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.app.activity.YWBaseActivity;
import com.app.controller.DataCallback;
import com.app.model.FRuntimeData;
import com.app.util.LogUtil;
import com.app.utils.BitmapUtils;
import com.app.widget.CircleImageView;
import com.app.yuewangame.ranking.CharmRankFragment;
import com.app.yuewangame.ranking.CpRankFragment;
import com.app.yuewangame.ranking.RankTabFragment;
import com.sohu.nuannuan.R;
import com.umeng.loginshare.SharePopwindow;

import lib.common.image.ImageLoader;

public class RankListActivity extends YWBaseActivity {
    private RadioGroup rankRadioGroup;
    private ImageView backIcon;
    private RadioButton charmRadio;
    private RadioButton wealthRadio;
    private RadioButton cpRadio;
    private ImageView shareIcon;
    private LinearLayout rankListLayout;
    private View popCodeLayout;
    private CircleImageView popCodeImage;

    /**
     * These are created with the activity but replaced in onCreateContent by any instance the
     * fragment manager restored under the matching tag, so they should not be relied on before
     * that point.
     */
    CharmRankFragment charmFragment = new CharmRankFragment();
    RankTabFragment wealthFragment = new RankTabFragment();
    CpRankFragment cpFragment = new CpRankFragment();

    /**
     * Built on the first share tap that yields a bitmap, and reused on every later tap.
     */
    private SharePopwindow sharePopwindow = null;
    /**
     * Latest snapshot of the list layout; it is overwritten on each share tap and recycled in
     * onDestroy.
     */
    private Bitmap shareBitmap = null;
    private boolean qrLoaded = false;

    private void initView() {
        rankRadioGroup = (RadioGroup) findViewById(R.id.group);
        backIcon = (ImageView) findViewById(R.id.icon_back);
        charmRadio = (RadioButton) findViewById(R.id.rbtn_charm_list);
        wealthRadio = (RadioButton) findViewById(R.id.rbtn_wealth_list);
        cpRadio = (RadioButton) findViewById(R.id.rbtn_cp_list);
        shareIcon = (ImageView) findViewById(R.id.iv_rank_share);
        rankListLayout = findViewById(R.id.ll_rank_list);
        popCodeLayout = findViewById(R.id.rl_pop_code);
        popCodeImage = findViewById(R.id.iv_pop_code);


        popCodeImage.setBorderSize(5,5);
        // The progress shown by startRequestData is hidden in the load callback whatever the
        // result, so an unset URL skips both the image request and the progress.
        if(!TextUtils.isEmpty(FRuntimeData.getInstance().getQr_code_image_url())){
            startRequestData();
            new ImageLoader(-1).loadImage(FRuntimeData.getInstance().getQr_code_image_url(), popCodeImage, new DataCallback<Boolean>() {
                @Override
                public void dataCallback(Boolean isSuccess) {
                    requestDataFinish();
                    qrLoaded = true;
                }
            });
        }

    }

    private void setupListeners() {
        rankRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each branch passes showRankFragment the id it expects (charm 1, wealth 3, any
                // other id cp 2), colours the chosen tab, and gives only that tab the bottom
                // indicator drawable.
                if (checkedId == R.id.rbtn_charm_list) {
                    showRankFragment(1);
                    charmRadio.setTextColor(getResources().getColor(R.color.color_rank_tab_selected));
                    wealthRadio.setTextColor(getResources().getColor(R.color.color_rank_tab_normal));
                    cpRadio.setTextColor(getResources().getColor(R.color.color_rank_tab_normal));
                    charmRadio.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.shape_view_seletor));
                    wealthRadio.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    cpRadio.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else if (checkedId == R.id.rbtn_wealth_list) {
                    showRankFragment(3);
                    charmRadio.setTextColor(getResources().getColor(R.color.color_rank_tab_normal));
                    wealthRadio.setTextColor(getResources().getColor(R.color.color_rank_tab_selected));
                    cpRadio.setTextColor(getResources().getColor(R.color.color_rank_tab_normal));
                    charmRadio.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    wealthRadio.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.shape_view_seletor));
                    cpRadio.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else {
                    showRankFragment(2);
                    charmRadio.setTextColor(getResources().getColor(R.color.color_rank_tab_normal));
                    wealthRadio.setTextColor(getResources().getColor(R.color.color_rank_tab_normal));
                    cpRadio.setTextColor(getResources().getColor(R.color.color_rank_tab_selected));
                    wealthRadio.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    charmRadio.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    cpRadio.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.shape_view_seletor));
                }
            }
        });


        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RankListActivity.this.finish();
            }
        });
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSharePopup();
            }
        });

    }

    public static Bitmap mergeBitmaps(Bitmap topBitmap, Bitmap bottomBitmap, boolean samePixelDensity) {
        // If either image is missing or recycled the result is null, so callers must handle a null
        // return.
        if (topBitmap == null || topBitmap.isRecycled() || bottomBitmap == null || bottomBitmap.isRecycled()) {
            LogUtil.logError("XX", "topBitmap=" + topBitmap + ";bottomBitmap=" + bottomBitmap);
            return null;
        }

        // true 取两图中较宽的宽度，false 取较窄的宽度，作为拼接后的宽度
        int pixelDensity;
        if (samePixelDensity) {
            pixelDensity = topBitmap.getWidth() > bottomBitmap.getWidth() ? topBitmap.getWidth() : bottomBitmap.getWidth();
        } else {
            pixelDensity = topBitmap.getWidth() < bottomBitmap.getWidth() ? topBitmap.getWidth() : bottomBitmap.getWidth();
        }


        // The target width always equals one of the two widths, so at most one image is scaled,
        // and it keeps its aspect ratio. Example: top 1080x200 and bottom 720x400 with true give
        // width 1080, so top is left as is and bottom becomes 1080x600 (400 / 720 * 1080).
        if (topBitmap.getWidth() != pixelDensity) {
            int height = (int) (topBitmap.getHeight() * 1.0f / topBitmap.getWidth() * pixelDensity);
            topBitmap = Bitmap.createScaledBitmap(topBitmap, pixelDensity, height, false);
        } else if (bottomBitmap.getWidth() != pixelDensity) {
            int height = (int) (bottomBitmap.getHeight() * 1.0f / bottomBitmap.getWidth() * pixelDensity);
            bottomBitmap = Bitmap.createScaledBitmap(bottomBitmap, pixelDensity, height, false);
        }



        int wholeHeight = topBitmap.getHeight() + bottomBitmap.getHeight();


        int wholeWidth = pixelDensity;
        // Continuing the example, the result is 1080 by 800. The top image is drawn 1:1 at the
        // origin and the bottom one fills the band from y 200 to 800, which matches its size after
        // scaling.
        final Bitmap resultBitmap = Bitmap.createBitmap(wholeWidth, wholeHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        Rect topRect = new Rect(0, 0, topBitmap.getWidth(), topBitmap.getHeight());
        Rect bottomSource = new Rect(0, 0, bottomBitmap.getWidth(), bottomBitmap.getHeight());
        Rect bottomTarget = new Rect(0, topBitmap.getHeight(), wholeWidth, wholeHeight);

        canvas.drawBitmap(topBitmap, topRect, topRect, null);
        canvas.drawBitmap(bottomBitmap, bottomSource, bottomTarget, null);
        return resultBitmap;
    }

    /**
     * 显示fragment 1魅力排行榜，2cp排行榜,3 财富排行
     */
    private void showRankFragment(int id) {
        // All adding, showing and hiding happens in one transaction committed at the end; an id
        // other than 1, 2 or 3 commits an empty one.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (id == 1) {
            if (charmFragment.isAdded()) {
                fragmentTransaction.show(charmFragment);
            } else {
                // The tag lets restored() find this fragment again after the activity is
                // recreated. A fragment is added only once and only shown on later switches.
                fragmentTransaction.add(R.id.layout_rank, charmFragment, "charm").show(charmFragment);
            }

            // Only fragments that are currently visible are hidden, so the others are left
            // untouched.
            if (wealthFragment != null && wealthFragment.isVisible()) {
                fragmentTransaction.hide(wealthFragment);
            }
            if (cpFragment != null && cpFragment.isVisible()) {
                fragmentTransaction.hide(cpFragment);
            }
        } else if (id == 2) {
            if (cpFragment.isAdded()) {
                fragmentTransaction.show(cpFragment);
            } else {
                fragmentTransaction.add(R.id.layout_rank, cpFragment, "cp").show(cpFragment);
            }
            if (wealthFragment != null && wealthFragment.isVisible()) {
                fragmentTransaction.hide(wealthFragment);
            }
            if (charmFragment != null && charmFragment.isVisible()) {
                fragmentTransaction.hide(charmFragment);
            }

        } else if (id == 3) {
            if (wealthFragment.isAdded()) {
                fragmentTransaction.show(wealthFragment);
            } else {
                fragmentTransaction.add(R.id.layout_rank, wealthFragment, "wealth").show(wealthFragment);
            }
            if (charmFragment != null && charmFragment.isVisible()) {
                fragmentTransaction.hide(charmFragment);
            }
            if (cpFragment != null && cpFragment.isVisible()) {
                fragmentTransaction.hide(cpFragment);
            }
        }
        fragmentTransaction.commit();
    }

    private void showSharePopup() {
        // The snapshot is retaken on each tap, so the share reflects the list as it looks now.
        shareBitmap = BitmapUtils.viewToBitmap(rankListLayout);
        LogUtil.logDebug("",""+FRuntimeData.getInstance().getQr_code_image_url());
        // The first tap with a non-null snapshot only constructs the popup, while later taps hand
        // it the new snapshot and show it centered. A null snapshot on the first tap leaves the
        // popup unbuilt, so the next tap tries again.
        if (sharePopwindow == null) {
            if (shareBitmap != null) {
                // Share results are not reported, because this override is empty.
                sharePopwindow = new SharePopwindow(this, shareIcon, shareBitmap) {
                    @Override
                    protected void thirdShareReport(int shareType, int second, int status) {

                    }
                };
            }
        } else {
            sharePopwindow.setBitmap(shareBitmap);
            sharePopwindow.showSharePopCenter();
        }
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // The layout must be set before the base class runs and before initView looks up views.
        setContentView(R.layout.activity_ranklist);
        super.onCreateContent(savedInstanceState);
        initView();
        // Lists restored with a recreated screen are shown again rather than added a second time.
        charmFragment = restored("charm", charmFragment);
        cpFragment = restored("cp", cpFragment);
        wealthFragment = restored("wealth", wealthFragment);
        // The cp list is shown without checking its radio button. Listeners are attached
        // afterwards so this first switch does not run the tab styling.
        showRankFragment(2);
        setupListeners();
    }

    /** The list the fragment manager restored under the tag, else the given new one. */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T restored(String tag, T fresh) {
        // The unchecked cast assumes each tag holds the type of the field it replaces; the tags
        // are the ones showRankFragment uses when adding.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null ? (T) fragment : fresh;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the last snapshot's pixels, and the field is cleared so no later code touches a
        // recycled bitmap.
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
