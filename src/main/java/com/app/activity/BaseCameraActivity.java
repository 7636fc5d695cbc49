package com.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.app.baseProduct.R;
import com.app.widget.CoreWidget;

/** A screen built around one widget (onCreateWidget) that can take pictures, with pictures on the title's left and right. */
public abstract class BaseCameraActivity extends CameraActivity {

    /** The screen's widget; a screen that sets its own content view has none (null). */
    protected CoreWidget onCreateWidget() {
        return null;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        onCreateWidget();
    }

    @Override
    protected void setLeftPic(int resId, View.OnClickListener listener) {
        setPic(R.id.view_top_left, resId, listener);
    }

    protected void setRightPic(int resId, View.OnClickListener listener) {
        setPic(R.id.view_top_right, resId, listener);
    }

    private void setPic(int id, int resId, View.OnClickListener listener) {
        ImageView right = findViewById(id);
        if (right != null) {
            right.setImageResource(resId);
            right.setOnClickListener(listener);
        }
    }
}
