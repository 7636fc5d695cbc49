/*
 * Lets the user pick one image with the system picker, copies it into the app's cache and hands
 * that path to the form controller's fetchAlbums. onCreateContent opens the picker at once, and
 * onActivityResult carries the rest. A cancelled or empty pick just closes the screen, and a
 * failed copy shows a toast and closes. Otherwise the screen closes when the callback answers, and
 * it sets RESULT_UPLOADED only on success.
 */
package com.app.imagePicker.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.app.activity.YWBaseActivity;
import com.app.controller.AppControllerFacade;
import com.app.controller.DataCallback;
import com.app.model.protocol.AlbumP;
import com.sohu.nuannuan.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

/**
 * Picks a picture from the device's images and adds it to the signed-in user's photos; answers
 * 1005 (reload the profile) once it is uploaded.
 */
public class ImageGridActivity extends YWBaseActivity {
    public static final int RESULT_UPLOADED = 1005;
    /**
     * The request code lets onActivityResult ignore results that belong to other requests.
     */
    private static final int REQUEST_PICK = 1201;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_image_grid);
        super.onCreateContent(savedInstanceState);
        setTitle("选择照片");
        setLeftFinishIcon();
        startActivityForResult(new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        // A cancelled pick closes the screen without setting a result, so the caller gets
        // RESULT_CANCELED.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            finish();
            return;
        }
        String path = copy(data.getData());
        if (path == null) {
            showToast("读取图片失败");
            finish();
            return;
        }
        startRequestData();
        AppControllerFacade.getFormController().fetchAlbums(Collections.singletonList(path), new DataCallback<AlbumP>() {
            @Override
            public void dataCallback(AlbumP result) {
                requestDataFinish();
                // A null result means no answer arrived, while any other failure shows the
                // server's own reason.
                if (result != null && result.isErrorNone()) {
                    showToast("上传成功");
                    setResult(RESULT_UPLOADED, new Intent());
                } else {
                    showToast(result == null ? "网络连接失败,请检查网络" : result.getError_reason());
                }
                finish();
            }
        });
    }

    /** The picked picture copied into the app's cache, or null. */
    private String copy(Uri uri) {
        // The timestamp in the name keeps a new copy from overwriting an earlier one in the cache.
        File file = new File(getCacheDir(), "album_" + System.currentTimeMillis() + ".jpg");
        // Any exception while opening or copying, including a stream that cannot be opened, ends
        // in null.
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
