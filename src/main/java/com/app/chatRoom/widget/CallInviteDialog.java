/*
 * Builds a dialog whose title names a voice call (type 2) or a video call (any other type)
 * together with the formatted duration. Below the title it lists one row per gift from the caller
 * gift info that FRuntimeData holds for userId. The same type test chooses between the voice and
 * video gift lists. Tapping a row closes the dialog and hands that gift to the listener.
 */
package com.app.chatRoom.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.chatRoom.listener.GiftSelectListener;
import com.app.model.FRuntimeData;
import com.app.model.protocol.AnchorDetailP;
import com.app.model.protocol.bean.GiftB;
import com.app.utils.AppUtils;
import com.sohu.nuannuan.R;

import java.util.List;

/**
 * Invites a talent to a call (type 2 voice, 1 video): lists the gifts the talent asks for a call of
 * the given seconds (kept by FRuntimeData under the talent's id); picking one sends it.
 */
public class CallInviteDialog extends Dialog {

    public CallInviteDialog(int userId, Context context, int duration, GiftSelectListener listener, int type, boolean cancelable) {
        super(context, com.app.hx.R.style.dialog);
        setCancelable(cancelable);
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_call_invite, null);
        ((TextView) content.findViewById(R.id.tv_call_title)).setText((type == 2 ? "语音通话" : "视频通话") + " " + AppUtils.formatDuration(duration));
        LinearLayout list = content.findViewById(R.id.ll_call_gifts);
        // When nothing is stored for the user, or the chosen list is null, the dialog shows only
        // the title above an empty list.
        AnchorDetailP anchor = FRuntimeData.getInstance().getCallerGiftInfo(userId);
        List<GiftB> gifts = anchor == null ? null : (type == 2 ? anchor.getVoice_gifts() : anchor.getVideo_gifts());
        if (gifts != null) {
            for (final GiftB gift : gifts) {
                TextView row = (TextView) LayoutInflater.from(context).inflate(R.layout.item_call_gift, list, false);
                row.setText(gift.getName() + "  " + gift.getAmount());
                row.setOnClickListener(v -> {
                    dismiss();
                    listener.onGiftSelected(gift);
                });
                list.addView(row);
            }
        }
        setContentView(content);
    }
}
