/*
 * Adds a delete button to the photo preview. After the user confirms, the photo on the current
 * page is deleted through deleteByIdAction. Only when the callback reports success is that photo
 * removed from the inherited images list and the pager refreshed. The deleted flag records the
 * change, and the finish override turns it into RESULT_UPLOADED however the screen closes.
 */
package com.app.imagePicker.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.app.controller.AppControllerFacade;
import com.app.controller.DataCallback;
import com.app.model.protocol.GeneralResultP;
import com.sohu.nuannuan.R;

import core.common.picker.bean.ImageInfo;

/**
 * The preview of the user's own photos with a delete button: a deleted photo leaves the server at
 * once, and the screen answers 1005 (reload the profile) when it closes.
 */
public class ImagePreviewDelActivity extends ImagePreviewYLActivity {
    private boolean deleted;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        findViewById(R.id.btn_preview_del).setVisibility(android.view.View.VISIBLE);
        findViewById(R.id.btn_preview_del).setOnClickListener(v -> {
            // With no photos there is no current page to delete.
            if (images.isEmpty()) {
                return;
            }
            // The photo is read from the page shown when the user confirms, not when the button
            // was pressed.
            new AlertDialog.Builder(this).setMessage("要删除这张照片吗？")
                    .setPositiveButton("删除", (d, w) -> delete(images.get(pager.getCurrentItem())))
                    .setNegativeButton("取消", null).show();
        });
    }

    private void delete(final ImageInfo image) {
        startRequestData();
        AppControllerFacade.getFormController().deleteByIdAction(image.id, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                requestDataFinish();
                if (result == null || !result.isErrorNone()) {
                    showToast(result == null ? "网络连接失败,请检查网络" : result.getError_reason());
                    return;
                }
                deleted = true;
                // The pager rebuilds every page after this, because the base adapter answers
                // POSITION_NONE for each item.
                images.remove(image);
                pager.getAdapter().notifyDataSetChanged();
                // Deleting the last photo closes the screen; otherwise the title is redrawn, so
                // deleting the second of three photos shows "2/2".
                if (images.isEmpty()) {
                    finish();
                } else {
                    showPosition();
                }
            }
        });
    }

    @Override
    public void finish() {
        // The result is set here so that a back press also reports the deletion, not only the
        // close after the last photo.
        if (deleted) {
            setResult(ImageGridActivity.RESULT_UPLOADED, new Intent());
        }
        super.finish();
    }
}
