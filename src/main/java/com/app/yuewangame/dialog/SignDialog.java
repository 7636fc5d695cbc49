/*
 * Drives three sign-in popups: a sign prompt, a list of explanation lines, and a make-up sign-in
 * confirmation showing a diamond cost and a date. The sign prompt is rebuilt on each call and
 * guarded by the showing flag. The other two dialogs are built once and refilled on each call.
 * Confirmations reach callers through the OnSignListener field and the listener passed to
 * showSupplement.
 */
package com.app.yuewangame.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.hx.R;
import com.app.model.protocol.bean.SignDayInfoB;

import java.util.List;

public class SignDialog {
    private Context context;

    private Dialog signDialog;

    private Dialog explainDialog;

    private RecyclerView explainList;

    private Dialog supplementDialog;

    /**
     * Holds only the explanation dialog's close icon; showSignDialog uses its own local variable
     * of the same name.
     */
    private View closeView;

    private OnSignListener signListener;

    public SignDialog(Context context) {
        this.context = context;
    }

    public void setSignListener(OnSignListener signListener) {
        this.signListener = signListener;
    }

    /**
     * Set when the sign prompt is created and cleared by its dismiss listener, so calls made while
     * the prompt is up do nothing.
     */
    private boolean showing;

    public interface OnSignListener {
        public void onSign();
    }

    public void showSignDialog() {
        if (showing) {
            return;
        }
        showing = true;
        // A new dialog is built on every call that passes the guard, so each showing gets fresh
        // views and click handlers.
        signDialog = new Dialog(context, R.style.myDialogTheme);
        View contentView = LayoutInflater.from(context).inflate(com.sohu.nuannuan.R.layout.dialog_home_sing, null);
        View view = contentView.findViewById(com.sohu.nuannuan.R.id.img_sing_submit);
        View closeView = contentView.findViewById(com.sohu.nuannuan.R.id.img_sing_close);
        signDialog.setContentView(contentView);
        // The callback runs before cancel. Cancel then dismisses the prompt, and the dismiss
        // listener resets showing.
        view.setOnClickListener(v -> {
            if (signListener != null) {
                signListener.onSign();
            }
            signDialog.cancel();
        });
        closeView.setOnClickListener(v -> signDialog.cancel());
        signDialog.setOnDismissListener(dialog -> showing = false);
        if (!signDialog.isShowing()) {
            signDialog.show();
        }
    }

    public void showExplain(List<String> explains) {
        // The explanation dialog and its list setup happen once; later calls only swap in a new
        // adapter for the given lines.
        if (explainDialog == null) {
            explainDialog = new Dialog(context, R.style.myDialogTheme);
            explainDialog.setContentView(com.sohu.nuannuan.R.layout.dailog_sign_explain);
            explainList = explainDialog.findViewById(com.sohu.nuannuan.R.id.recycle);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            explainList.setLayoutManager(manager);
            explainList.setItemAnimator(new DefaultItemAnimator());
            explainList.setHasFixedSize(true);
            closeView = explainDialog.findViewById(com.sohu.nuannuan.R.id.img_close);
            closeView.setOnClickListener(v -> explainDialog.cancel());
        }
        explainList.setAdapter(new ExplainAdapter(explains));
        explainDialog.show();
    }

    class ExplainAdapter extends RecyclerView.Adapter<ExplainViewHolder> {

        private List<String> explains;

        public ExplainAdapter(List<String> explains) {
            this.explains = explains;
        }

        @Override
        public void onBindViewHolder(ExplainViewHolder holder, int position) {
            // Each position shows one string. The list passed to showExplain must be non-null,
            // since getItemCount calls size on it.
            holder.textView.setText(explains.get(position));
        }

        @Override
        public ExplainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ExplainViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.sohu.nuannuan.R.layout.item_sign_explain, parent, false));
        }

        @Override
        public int getItemCount() {
            return explains.size();
        }
    }

    class ExplainViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        public ExplainViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(com.sohu.nuannuan.R.id.tv_explain);
        }
    }

    public void showSupplement(int diamonds, SignDayInfoB signDay, OnSupplementListener listener) {
        // 补签
        if (supplementDialog == null) {
            supplementDialog = new Dialog(context, R.style.myDialogTheme);
            supplementDialog.setContentView(com.sohu.nuannuan.R.layout.dialog_sign_supplement);
            View cancel = supplementDialog.findViewById(R.id.btn_cancle);
            cancel.setOnClickListener(v -> {
                supplementDialog.cancel();
            });
        }
        // The confirm handler is attached again on every call, so it calls this call's listener
        // rather than one captured when the dialog was first built.
        View sure = supplementDialog.findViewById(R.id.btn_sure);
        sure.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm();
            }
            supplementDialog.cancel();
        });
        TextView tvDeduction = supplementDialog.findViewById(com.sohu.nuannuan.R.id.tv_content_tip);
        // Both texts are rewritten from the arguments on each call; for example, diamonds 20 puts
        // 20 into the cost line. signDay must be non-null for the title.
        tvDeduction.setText("本次补签" + diamonds + "钻石");
        TextView tvTitle = supplementDialog.findViewById(R.id.txt_show_msg);
        tvTitle.setText("您正在补签" + signDay.getDate() + "的签到");
        supplementDialog.show();
    }

    public interface OnSupplementListener {
        public void onConfirm();
    }
}
