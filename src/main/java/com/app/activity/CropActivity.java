/*
 * Crop screen that CameraActivity opens with a picture Uri. onCreateContent decodes the Uri into a
 * bitmap held for the screen's life; the OK button crops, scales and saves it, then returns its
 * path. Cancel, or any failure before the save, finishes without RESULT_OK, which CameraActivity
 * reads as no picture.
 */
package com.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sohu.nuannuan.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows the picture of the Uri it was opened with; 确定 cuts it (type 0: the largest centred
 * square, as for an avatar; other types keep it whole), scales it down to MAX_SIZE and answers
 * the path of the saved JPEG (CameraActivity.EXTRA_PATH).
 */
public class CropActivity extends SimpleCoreActivity implements View.OnClickListener {
    /**
     * Upper bound in pixels for the longer side of the saved picture.
     */
    private static final int MAX_SIZE = 640;
    private Bitmap picture;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_crop);
        picture = decode(getIntent().getData());
        // An unreadable Uri ends the screen at once without a result, so the caller gets a null
        // path.
        if (picture == null) {
            showToast("图片读取失败");
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.iv_crop_image)).setImageBitmap(picture);
        findViewById(R.id.btn_crop_ok).setOnClickListener(this);
        findViewById(R.id.btn_crop_cancel).setOnClickListener(this);
    }

    private Bitmap decode(Uri uri) {
        if (uri == null) {
            return null;
        }
        // The stream is closed by try-with-resources; IO or runtime errors, such as a refused
        // permission, turn into a null bitmap.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_crop_ok) {
            // A missing type defaults to 0, the centred-square crop.
            String path = save(crop(picture, getIntent().getIntExtra(CameraActivity.EXTRA_TYPE, 0)));
            if (path == null) {
                showToast("图片保存失败");
                return;
            }
            // Only this path sets RESULT_OK; the cancel button and back finish with the default
            // cancelled result.
            setResult(RESULT_OK, new Intent().putExtra(CameraActivity.EXTRA_PATH, path));
        }
        finish();
    }

    private static Bitmap crop(Bitmap source, int type) {
        int w = source.getWidth(), h = source.getHeight();
        if (type == 0) {
            int side = Math.min(w, h);
            // A 1000x800 picture gives side 800 taken from x=100, y=0.
            source = Bitmap.createBitmap(source, (w - side) / 2, (h - side) / 2, side, side);
            w = h = side;
        }
        // Only shrinks: the 800x800 square gets scale 0.8 and becomes 640x640, while a 400x300
        // picture gets min(1, 1.6) = 1 and is kept as is.
        float scale = Math.min(1f, (float) MAX_SIZE / Math.max(w, h));
        return scale < 1f ? Bitmap.createScaledBitmap(source, Math.round(w * scale), Math.round(h * scale), true) : source;
    }

    private String save(Bitmap bitmap) {
        // The timestamped name keeps each save a new file in the cache directory.
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // Written as JPEG at quality 90; a write error returns null and the screen stays open
            // with a toast.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
