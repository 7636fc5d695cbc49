/*
 * Shows a sign-in box's prizes in a grid under a title built from the day count. The dialog and
 * its views are built lazily on the first show call and reused afterwards. Each show call binds a
 * new adapter over the given list, and the inner adapter fills one grid cell per prize with an
 * image and three text fields.
 */
package com.app.yuewangame.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.ViewHolder;
import com.app.model.protocol.bean.SignInPrizeB;
import com.sohu.nuannuan.R;

import lib.common.image.ImageLoader;

import java.util.List;

public class SignBoxPrizeDialog {
    private Context context;
    private Dialog dialog;

    private GridView prizeGrid;
    private TextView titleView;

    private ImageView closeView;

    private ImageLoader imageLoader;

    public SignBoxPrizeDialog(Context context) {
        this.context = context;
    }

    /**
     * Builds the dialog and its views; show calls this only while dialog is null, so a second show
     * reuses the same views. The close icon cancels the dialog rather than dismissing it.
     */
    private void initView() {
        dialog = new Dialog(context, com.app.hx.R.style.myDialogTheme);
        dialog.setContentView(R.layout.dialog_sign_box_prize_info);
        prizeGrid=dialog.findViewById(R.id.gridview_prize);
        titleView=dialog.findViewById(R.id.tv_sign_day_title);
        closeView=dialog.findViewById(R.id.img_close);
        imageLoader = new ImageLoader(R.drawable.img_details_gift_default);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }
    public void show(List<SignInPrizeB> prizeList,int continueDay){
        if (dialog==null){
            initView();
        }
        // A continueDay of exactly 30 gets a fixed title. Any other value, such as 7, shows that
        // number followed by a fixed suffix.
        if (continueDay==30){
            titleView.setText("满月宝箱");
        }else {
            titleView.setText(continueDay+"天宝箱");
        }
        // A fresh adapter on each call makes the grid show only the latest list, and a null list
        // gives an empty grid through getCount.
        prizeGrid.setAdapter(new PrizeAdapter(prizeList));
        dialog.show();
    }

    class PrizeAdapter extends BaseAdapter {
        private List<SignInPrizeB>prizes;
        private ImageLoader imageLoader;

        public PrizeAdapter(List<SignInPrizeB> prizes) {
            this.prizes = prizes;
            imageLoader = new ImageLoader(R.drawable.img_details_gift_default);
        }

        @Override
        public int getCount() {
            // A null list counts as zero items, so the grid asks for no cells.
            if(prizes!=null){
                return prizes.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if(prizes!=null){
                return prizes.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when the grid passes no recycled view; ViewHolder.get then
            // finds the child views by id on whichever view is used.
            if(convertView == null){
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sign_box_prize_info,parent,false);
            }
            ImageView imgPrize= ViewHolder.get(convertView,R.id.img_prize);
            TextView tvPrizeType= ViewHolder.get(convertView,R.id.tv_prize_type);
            TextView tvPrizeName=ViewHolder.get(convertView,R.id.tv_prize_name);
            TextView tvPrizeDes=ViewHolder.get(convertView,R.id.tv_prize_des);
            // Every field is set on both branches below, so a recycled cell never keeps text from
            // an earlier prize.
            SignInPrizeB sign = prizes.get(position);
            imageLoader.displayImage(sign.getImage_small_url(), imgPrize);
            // A null or empty field clears its text view.
            if (!TextUtils.isEmpty(sign.getType())){
                tvPrizeType.setText(sign.getType());
            }else {
                tvPrizeType.setText("");
            }
            if (!TextUtils.isEmpty(sign.getName())){
                tvPrizeName.setText(sign.getName());
            }else {
                tvPrizeName.setText("");
            }
            if (!TextUtils.isEmpty(sign.getDescribe())){
                tvPrizeDes.setText(sign.getDescribe());
            }else {
                tvPrizeDes.setText("");
            }

            return convertView;
        }
    }
}
