/*
 * Shows one avatar image full screen, taking the title from the "name" extra and the image address
 * from "img". An empty address closes the screen. An address starting with "http" goes to
 * ImageLoader, and anything else is parsed as a local Uri and decoded straight into a bitmap. If
 * local decoding fails, the "urlBak" extra is tried through the same loader path. The progress bar
 * is hidden either right after a successful decode or when the loader reports success.
 */
package com.app.yuewangame;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.controller.DataCallback;
import com.app.util.LogUtil;
import com.app.utils.BitmapUtils;
import com.sohu.nuannuan.R;

import lib.common.image.ImageLoader;

public class AvatarActivity extends YWBaseActivity {
    private ImageLoader imageLoader;
    private ProgressBar progressBar;
    private ImageView imageView;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_avatar);
        super.onCreateContent(savedInstanceState);
        Intent intent = getIntent();
        Bundle param = intent.getExtras();
        String from = param.getString("name");
        String url = param.getString("img");
        TextView top_center = (TextView) findViewById(com.app.hx.R.id.txt_top_center);
        top_center.setText(from);
        imageLoader = new ImageLoader(R.drawable.img_load_default);
        progressBar = findViewById(R.id.pb_start);
        imageView = findViewById(R.id.img_avatar);
        // finish() does not stop this method, so the back arrow below is still set up before the
        // activity closes.
        if (TextUtils.isEmpty(url)) { // 图片为空
            finish();
        } else {
            if (!url.startsWith("http")) {// 本地图片
                Uri uri = Uri.parse(url);
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                int size = 0;
                // The decode bound is the shorter screen side divided by 0.55, so a 1080x1920
                // screen gives (int)(1080 / 0.55) = 1963 pixels per side.
                size = (int) (Math.min(metrics.widthPixels, metrics.heightPixels) / 0.55);
                LogUtil.d("XX", "解析图片最大大小:" + size + "x" + size);
                Bitmap bitmap = BitmapUtils.decodeUri(this, uri, size, size);
                if (bitmap == null) {
                    LogUtil.e("XX", "加载本地大图出错");
                    String url2 = param.getString("urlBak", "");
                    // With no backup address nothing further is loaded.
                    if (!TextUtils.isEmpty(url2)) { // 备用地址有效
                        showImage(url2);
                    }
                } else {
                    imageView.setImageBitmap(bitmap);
                    progressBar.setVisibility(View.GONE);
                }
            } else {
                showImage(url);
            }
        }
        setLeftPic(com.app.hx.R.drawable.icon_back_color_red, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** Loads the address into img_avatar; the progress goes once it shows. */
    private void showImage(String url) {
        imageLoader.displayImage(url, imageView, new DataCallback<Boolean>() {
            @Override
            public void dataCallback(Boolean shown) {
                // Only a true result hides the progress bar; a false result leaves it visible.
                if (shown) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }
}
