// Stand-in for Android-PickerView 3.x (com.contrarywind:Android-PickerView, not served): the linked
// two-level options picker as a dialog of two wheels (NumberPicker); 确定 reports the positions.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

/**
 * Shows a one- or two-level options picker as an AlertDialog holding NumberPicker wheels; the
 * second wheel is refilled from the first wheel's position, and the chosen positions go to the
 * select listener. The library draws its own wheels instead.
 */
public class OptionsPickerView<T> {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private int titleBgColor = 0xFFF5F5F5;
        private int submitColor = 0xFF057DFF;
        private String titleText = "";
        private int layoutRes;
        private com.bigkoo.pickerview.listener.CustomListener customListener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleBgColor(int color) {
            titleBgColor = color;
            return this;
        }

        public Builder setTitleText(String text) {
            titleText = text;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        /** A layout shown above the wheels; customListener binds its views. */
        public Builder setLayoutRes(int res, com.bigkoo.pickerview.listener.CustomListener customListener) {
            layoutRes = res;
            this.customListener = customListener;
            return this;
        }

        /**
         * The flag is ignored, so the picker always opens as a dialog. In the library, a picker
         * that is not a dialog is attached to the bottom of the activity's window.
         */
        public Builder isDialog(boolean dialog) {
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }

    private final Builder builder;
    private List<T> options1;
    private List<List<T>> options2;

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
    }

    private int selected;
    private int selected2;
    private NumberPicker first;
    private NumberPicker second;
    private AlertDialog dialog;

    /** One wheel only. */
    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null);
    }

    /** The first wheel's position when shown. */
    public void setSelectOptions(int option1) {
        selected = option1;
    }

    public void setSelectOptions(int option1, int option2) {
        selected = option1;
        selected2 = option2;
    }

    /** Reports the wheels' positions to the select listener and closes the picker. */
    public void returnData(View v) {
        // The third position is always 0 because this stub has no third wheel. The library
        // supports a three-level setPicker.
        builder.listener.onOptionsSelect(first.getValue(), second.getValue(), 0, v);
        dialog.dismiss();
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        options1 = options1Items;
        options2 = options2Items;
    }

    public void show() {
        Context context = builder.context;
        first = new NumberPicker(context);
        second = new NumberPicker(context);
        fill(first, options1);
        first.setValue(selected);
        LinearLayout wheels = new LinearLayout(context);
        wheels.addView(first, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        if (options2 != null) {
            fill(second, options2.get(selected));
            second.setValue(selected2);
            first.setOnValueChangedListener((picker, oldValue, newValue) -> fill(second, options2.get(newValue)));
            wheels.addView(second, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        if (builder.layoutRes != 0) {
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            View custom = android.view.LayoutInflater.from(context).inflate(builder.layoutRes, content, false); // keeps the layout's height
            builder.customListener.customLayout(custom);
            content.addView(custom);
            content.addView(wheels);
            dialog = new AlertDialog.Builder(context).setView(content).show();
            return;
        }
        TextView title = new TextView(context);
        title.setText(builder.titleText);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 24, 0, 24);
        title.setBackgroundColor(builder.titleBgColor);
        dialog = new AlertDialog.Builder(context).setCustomTitle(title).setView(wheels)
                .setPositiveButton("确定", (d, which) -> builder.listener.onOptionsSelect(first.getValue(), second.getValue(), 0, wheels))
                .setNegativeButton("取消", null)
                .show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(builder.submitColor);
    }

    private static void fill(NumberPicker picker, List<?> items) {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setValue(0);
    }
}
