/*
 * Uploads local files to an OSS bucket asynchronously and reports progress and outcome through
 * ProgressListener, using one shared instance. init must succeed first. It acts only on a config
 * with status code 200, stores the bucket, and builds a client that gets temporary credentials
 * from an STS endpoint on the app's own server. uploadFile then names the object from the config's
 * path prefix, a hash of the current user id and time, and the source file's extension. It also
 * asks OSS to notify the server's callback URL once the object is stored.
 */
package com.app.controller.user;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.app.controller.AppControllerFacade;
import com.app.download.HashUtil;
import com.app.model.RuntimeData;
import com.app.model.protocol.OssConfigP;
import com.app.model.protocol.bean.OssUploadConfig;

import java.util.HashMap;

public class OssUploader {

    /**
     * Stays null until init receives a 200 config; uploadFile treats null as not ready and reports
     * failure at once.
     */
    private OSS ossClient = null;
    private boolean initialized = false;
    private String bucketName = "";
    private static OssUploader instance = null;

    public static OssUploader getInstance() {
        if (instance == null) {
            instance = new OssUploader();
        }
        return instance;
    }

    /**
     * Each uploadFile call ends with either onSuccess or onFailure; onProgressPercent may come
     * before that as bytes are sent.
     */
    public interface ProgressListener {
        void onProgressPercent(int percent);

        void onSuccess();

        void onFailure();
    }

    public void init(Context context, OssConfigP ossConfig) {
        // Any other status returns early, so a client built by an earlier init stays in place.
        if (ossConfig.getStatusCode() != 200) {
            return;
        }
        bucketName = ossConfig.getBucket();
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(30 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数

        // The common query fields are appended with "&" when the URL already has a query and with
        // "?" otherwise, e.g. "/sts_oss_config?a=1" becomes "/sts_oss_config?a=1&" followed by the
        // fields.
        String stsServer = RuntimeData.getInstance().getURL("/ali_yun/sts_oss_config");
        if (stsServer.contains("?")) {
            stsServer = stsServer + "&" + RuntimeData.getInstance().getCommonFieldString();
        } else {
            stsServer = stsServer + "?" + RuntimeData.getInstance().getCommonFieldString();
        }
        OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider(stsServer);
        // The application context is used so the long-lived shared client does not keep an
        // Activity that was passed in.
        ossClient = new OSSClient(context.getApplicationContext(), ossConfig.getEndpoint(), credentialProvider, conf);
    }

    /**
     * objKey is the local file path: it becomes the file argument of PutObjectRequest, while the
     * stored key is built below.
     */
    public void uploadFile(String field, String objKey, OssUploadConfig tokenBean, final ProgressListener listener) {
        if (ossClient == null) {
            listener.onFailure();
            return;
        }
        // 构造上传请求
        int dot = objKey.lastIndexOf(".");
        // The extension is kept only if the last dot follows the last slash: "/data/a.b/photo.jpg"
        // gives ".jpg", but "/data/a.b/photo" gives "" because its only dot is in a directory
        // name.
        String fileName = dot > objKey.lastIndexOf("/") ? objKey.substring(dot, objKey.length()) : "";
        String hash = HashUtil.hash("" + AppControllerFacade.getFormController().getCurrentUser().getId() + System.currentTimeMillis());
        // The key is the server-given prefix plus the hash plus the extension, e.g. prefix "img/"
        // and ".jpg" give "img/<hash>.jpg"; the local file name itself is dropped.
        String objectKey = tokenBean.getFilePath() + hash + fileName;
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, objKey);
        // These params make OSS post the given body to the server's callback URL after storing the
        // object; the anonymous HashMap subclasses fill themselves in instance initializers.
        put.setCallbackParam(new HashMap<String, String>() {
            {
                put("callbackUrl", tokenBean.getCallbackUrl());
                put("callbackBodyType", tokenBean.getCallbackBodyType());
                put("callbackBody", tokenBean.getCallbackBody());
            }
        });
        put.setCallbackVars(new HashMap<String, String>() {
            {
                // OSS custom callback variables need the "x:" prefix; the value passed is the
                // field argument.
                put("x:filed", field);
            }
        });

        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                // The product is computed in long before the cast, e.g. 512 of 2048 bytes gives
                // 51200 / 2048 = 25.
                listener.onProgressPercent((int) (currentSize * 100 / totalSize));
            }
        });

        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");

                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
                listener.onSuccess();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                // Either exception may be null; each is logged when present, and the listener gets
                // one failure either way.
                listener.onFailure();
            }
        });
    }

}
