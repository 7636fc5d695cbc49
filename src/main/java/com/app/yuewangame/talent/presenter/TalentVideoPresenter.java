/*
 * Publishes a talent video for a TalentVideoView and loads the user's video history. publishVideo
 * first checks which of the video and cover values are already http URLs. If both are, it reports
 * success at once. Otherwise it posts the metadata with uploadOssFile, and if the video is still a
 * local file it uploads it using the OSS config from that response. Upload outcomes are posted to
 * the main thread, and both success paths go through notifyUploadSuccess.
 */
package com.app.yuewangame.talent.presenter;

import android.os.Handler;
import android.os.Looper;

import com.app.activity.YWBaseActivity;
import com.app.controller.AppApi;
import com.app.controller.DataCallback;
import com.app.controller.user.OssUploader;
import com.app.controller.user.UserController;
import com.app.model.protocol.GeneralOSSResultP;
import com.app.model.protocol.TalentVideoHistoryP;
import com.app.model.protocol.bean.OssUploadConfig;
import com.app.util.LogUtil;
import com.app.utils.AppUtils;
import com.app.yuewangame.talent.view.TalentVideoView;

import framework.core.presenter.BasePresenter;

public class TalentVideoPresenter extends BasePresenter {

    private AppApi controller;
    private TalentVideoView talentView;

    public TalentVideoPresenter(TalentVideoView view) {
        talentView = view;
        controller = UserController.getInstance();
    }

    /**
     * Returns without calling any view method if the path is null, has no dot, or the config is
     * null.
     */
    private void uploadVideo(String localFile, OssUploadConfig ossUploadConfig) {
        if (localFile == null || !localFile.contains(".")
                || ossUploadConfig == null) {
            return;
        }
        // The "video" argument is passed to the uploader as the upload's category.
        OssUploader.getInstance().uploadFile("video", localFile, ossUploadConfig, new OssUploader.ProgressListener() {
            @Override
            public void onProgressPercent(int percent) {
                // Progress is only logged; the view is not told about it.
                LogUtil.print("测试", String.valueOf(percent));
            }

            // The outcome comes on the upload's thread, so the view is told on the main thread.
            @Override
            public void onSuccess() {
                new Handler(Looper.getMainLooper()).post(() -> notifyUploadSuccess());
            }

            @Override
            public void onFailure() {
                // The failure path calls requestDataFail but not requestDataFinish.
                new Handler(Looper.getMainLooper()).post(() -> getView().requestDataFail("上传失败"));
            }
        });
    }

    /**
     * The one success sequence shared by the both-remote shortcut, the remote-video case and a
     * finished upload: onVideoUploaded, then requestDataFinish, then a toast.
     */
    private void notifyUploadSuccess() {
        getView().onVideoUploaded();
        getView().requestDataFinish();
        getView().showToast("上传成功");
    }

    /**
     * Each of videoLocalRemoteFile and videoRemoteImg is either a local path or an http URL, and
     * both must be non-null because startsWith is called on them. act is used only to drop the
     * callback once the activity is gone.
     */
    public void publishVideo(YWBaseActivity act, String videoLocalRemoteFile, String videoRemoteImg, String desc, int status, int visibility) {
        getView().startRequestData();

        // When both values are already remote, no server call is made at all.
        if (videoRemoteImg.startsWith("http") && videoLocalRemoteFile.startsWith("http")) {
            notifyUploadSuccess();
            return;
        }

        controller.uploadOssFile(videoLocalRemoteFile, videoRemoteImg, desc, status, visibility,
                new DataCallback<GeneralOSSResultP>() {
                    @Override
                    public void dataCallback(GeneralOSSResultP result) {

                        // The result is dropped with no view callback if the activity is gone. If the
                        // result is null or checkResult rejects it, the loading state is ended.
                        if (AppUtils.isActivityUnavailable(act)) {
                            return;
                        }
                        if (AppUtils.isNull(result)
                                || !checkResult(result, false)) {
                            getView().requestDataFinish();
                            return;
                        }

                        // The both-remote case never reaches here. A remote video with a local
                        // cover counts as done. A local video, whatever the cover, is uploaded
                        // with the OSS config from this response.
                        if (result.isErrorNone()) {

                            // 视频地址已存在时
                            if (!videoRemoteImg.startsWith("http") && videoLocalRemoteFile.startsWith("http")) {
                                notifyUploadSuccess();
                            } else if ((videoRemoteImg.startsWith("http") && !videoLocalRemoteFile.startsWith("http"))
                                    || (!videoRemoteImg.startsWith("http") && !videoLocalRemoteFile.startsWith("http"))) {
                                // 视频地址不存在，或都不存在
                                uploadVideo(videoLocalRemoteFile, result.getAli_oss_config());
                            }
                        } else {
                            // The server's error reason goes to the view; no upload is attempted.
                            getView().requestDataFail(result.getError_reason());
                        }

                    }
                });
    }

    /**
     * Unlike publishVideo, no startRequestData or requestDataFinish is called; the view only gets
     * the history or a failure.
     */
    public void loadVideoHistory() {
        controller.fetchTalentVideoHistory(new DataCallback<TalentVideoHistoryP>() {
            @Override
            public void dataCallback(TalentVideoHistoryP result) {
                if (checkResult(result, false)) {
                    if (result.isErrorNone()) {
                        getView().showVideoHistory(result);
                    } else {
                        getView().requestDataFail(result.getError_reason());
                    }
                }
            }
        });

    }

    @Override
    public TalentVideoView getView() {
        return talentView;
    }
}
