package com.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.app.controller.DataCallback;

import java.io.File;

/**
 * A screen that takes pictures: takePicture lets the user choose the camera or the gallery, hands
 * the picture to the crop screen and gives the callback the path of the cropped file (null when
 * the user gave up).
 */
public abstract class CameraActivity extends YWBaseActivity {
    /** The crop screen's result: the path of the cropped picture. */
    public static final String EXTRA_PATH = "path";
    /** The crop screen's input: the type given to takePicture. */
    public static final String EXTRA_TYPE = "type";
    private static final String FILE_PROVIDER = "com.sohu.nuannuan.fileprovider";
    private static final int REQUEST_CAMERA = 1101, REQUEST_GALLERY = 1102, REQUEST_CROP = 1103;

    private DataCallback<String> pictureCallback;
    private Class<? extends Activity> cropActivity;
    private int cropType;
    private Uri cameraUri;

    public void takePicture(DataCallback<String> callback, Class<? extends Activity> cropActivity, int type) {
        this.pictureCallback = callback;
        this.cropActivity = cropActivity;
        this.cropType = type;
        new AlertDialog.Builder(this).setTitle("选择图片")
                .setPositiveButton("拍照", (dialog, which) -> openCamera())
                .setNeutralButton("从相册选择", (dialog, which) -> startActivityForResult(
                        new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), REQUEST_GALLERY))
                .setNegativeButton("取消", null)
                .show();
    }

    private void openCamera() {
        File file = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        cameraUri = FileProvider.getUriForFile(this, FILE_PROVIDER, file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA || requestCode == REQUEST_GALLERY) {
            // the camera writes to the file it was given; the gallery answers with the picture's Uri
            Uri source = requestCode == REQUEST_CAMERA ? cameraUri : (data == null ? null : data.getData());
            if (resultCode != RESULT_OK || source == null) {
                deliver(null);
                return;
            }
            Intent crop = new Intent(this, cropActivity).setData(source).putExtra(EXTRA_TYPE, cropType);
            crop.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(crop, REQUEST_CROP);
        } else if (requestCode == REQUEST_CROP) {
            deliver(resultCode == RESULT_OK && data != null ? data.getStringExtra(EXTRA_PATH) : null);
        }
    }

    private void deliver(String path) {
        if (pictureCallback != null) {
            pictureCallback.dataCallback(path);
        }
    }
}
