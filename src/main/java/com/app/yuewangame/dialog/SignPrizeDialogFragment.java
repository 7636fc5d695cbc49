/*
 * Shows one sign-in prize in a full-screen dialog fragment with a transparent, undimmed
 * background. The prize can be set before or after the dialog exists: setPrize binds it at once if
 * the views are ready, and onCreateDialog binds it when building. A close click is only reported
 * to the OnCloseListener; the fragment does not dismiss itself.
 */
package com.app.yuewangame.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.app.model.protocol.bean.SignInPrizeB;
import com.sohu.nuannuan.R;

import lib.common.image.ImageLoader;

public class SignPrizeDialogFragment extends DialogFragment {
    private Dialog dialog;

    private SignInPrizeB prize;

    private ImageLoader imageLoader = new ImageLoader(R.drawable.img_details_gift_default);

    private ImageView giftView;

    private TextView nameView;

    private TextView tipView;

    private View closeView;

    private OnCloseListener closeListener;

    public void setPrize(SignInPrizeB prize) {
        this.prize = prize;
        // giftView is non-null only after onCreateDialog has run. Before that, the prize is just
        // stored and bound when the dialog is built.
        if (prize!=null && giftView!=null){
            imageLoader.displayImage(prize.getImage_small_url(), giftView);
            tipView.setText(prize.getTitle());
            nameView.setText(prize.getName());
        }
    }

    public void setCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is kept in a field and reused if onCreateDialog runs again on this instance,
        // keeping the same views and close handler.
        if (dialog == null) {
            dialog = new Dialog(getActivity(), com.app.hx.R.style.myDialogTheme);
            dialog.setContentView(R.layout.dailog_sign_prize);
            giftView = dialog.findViewById(R.id.img_sign_gift);
            nameView = dialog.findViewById(R.id.tv_sign_gift);
            tipView = dialog.findViewById(R.id.tv_sign_tip);
            closeView = dialog.findViewById(R.id.img_close);
            // The close icon only notifies the listener, so dismissing is left to the caller.
            closeView.setOnClickListener(v -> {
                if (closeListener != null) {
                    closeListener.onClose();
                }
            });
        }
        if (prize != null) {
            imageLoader.displayImage(prize.getImage_small_url(), giftView);
            tipView.setText(prize.getTitle());
            nameView.setText(prize.getName());
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // -1 is MATCH_PARENT in both directions, so the window fills the screen, and a dimAmount
        // of 0 leaves the content behind it undimmed.
        layoutParams.width = -1;
        layoutParams.height = -1;
        layoutParams.dimAmount = 0.f;
        window.setAttributes(layoutParams);
        int transparentColor = ContextCompat.getColor(getActivity(), android.R.color.transparent);
        window.setBackgroundDrawable(new ColorDrawable(transparentColor));
    }

    public interface OnCloseListener {
        void onClose();
    }
}
