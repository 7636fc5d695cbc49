/*
 * Shows a list of gifts and lets the user toggle up to three of them as selected. The click
 * handler keeps two records of the selection in step: each GiftB's select flag, which drives the
 * pressed background, and the list returned by TalentSettingPresenter.getGiftList(). After each
 * toggle, notifyDataSetChanged redraws every row from the flags.
 */
package com.app.yuewangame.talent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.model.RuntimeData;
import com.app.model.ViewHolder;
import com.app.model.protocol.bean.GiftB;
import com.app.ui.ToastUtil;
import com.app.yuewangame.talent.presenter.TalentSettingPresenter;
import com.sohu.nuannuan.R;

import lib.common.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GiftAdapter extends BaseAdapter {

    private List<GiftB> gifts;
    private ImageLoader imageLoader;
    private Context context;
    private TalentSettingPresenter giftSelector;

    public GiftAdapter(Context context, TalentSettingPresenter giftSelector) {
        this.gifts = new ArrayList<GiftB>();
        this.context = context;
        this.giftSelector = giftSelector;
        imageLoader = new ImageLoader(0);
    }

    /**
     * The entries are copied into the adapter's own list, so later changes to the argument list do
     * not show. The GiftB objects themselves are shared, so their select flags persist across
     * calls.
     */
    public void setGifts(List<GiftB> gifts) {
        this.gifts.clear();
        this.gifts.addAll(gifts);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_talent_setting, parent, false);
        }
        final ImageView iconPic = ViewHolder.get(convertView, R.id.icon_gift_pic);
        final TextView name = ViewHolder.get(convertView, R.id.txt_gift_name);
        final TextView money = ViewHolder.get(convertView, R.id.txt_gift_money);
        final ImageView payTyep = ViewHolder.get(convertView, R.id.icon_pay_type);
        final LinearLayout giftItemLayout = ViewHolder.get(convertView, R.id.ll_item_talent);
        // The icon and background are reset before binding, because convertView may be a recycled
        // row.
        iconPic.setImageResource(com.app.hx.R.mipmap.ic_launcher);
        giftItemLayout.setBackgroundResource(R.drawable.shape_item_talent_defalut);

        final GiftB gift = gifts.get(position);
        if (gift.isSelect()) {
            giftItemLayout.setBackgroundResource(R.drawable.shape_item_talent_press);
        } else {
            giftItemLayout.setBackgroundResource(R.drawable.shape_item_talent_defalut);
        }
        // A pay type of "gold" gets the coin icon and colour; any other value gets the diamond
        // icon and colour.
        if (gift.getPay_type().equals("gold")) {
            payTyep.setImageResource(R.drawable.icon_gift_coins);
            money.setTextColor(Color.parseColor("#FFFDB100"));
        } else {
            payTyep.setImageResource(R.drawable.icon_gift_diamond);
            money.setTextColor(Color.parseColor("#FF2D8AFB"));
        }
        if (!TextUtils.isEmpty(gift.getImage_url())) {
            imageLoader.loadImage(gift.getImage_url(), iconPic, R.drawable.img_load_defult_gift);
        }
        name.setText(!TextUtils.isEmpty(gift.getName()) ? gift.getName() : "");
        // An amount of 0 or below is shown as "0".
        money.setText(gift.getAmount() > 0 ? String.valueOf(gift.getAmount()) : "0");

        giftItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!gift.isSelect()) {
                    // A gift with id 0 never becomes selected, so tapping it only redraws.
                    if (gift.getId() != 0) {
                        // A size above 2 means three gifts are already chosen. With 3 selected, a
                        // fourth tap shows the toast and leaves everything unchanged.
                        if (giftSelector.getGiftList().size() > 2) {
                            ToastUtil.getInstance().showToast(RuntimeData.getInstance().getContext(), "只能选择三个礼物！");
                            return;
                        }
                        giftSelector.getGiftList().add(gift);
                        gift.setSelect(true);
                    }
                } else {
                    // Deselecting removes the presenter's entries whose id matches this gift, then
                    // clears the gift's flag.
                    for (int i = 0; i < giftSelector.getGiftList().size(); i++) {
                        if (giftSelector.getGiftList().get(i).getId() == gift.getId()) {
                            giftSelector.getGiftList().remove(i);
                        }
                    }
                    gift.setSelect(false);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
