package com.app.model.protocol;

/** Where uploads go: the OSS endpoint and bucket; statusCode 200 when uploads are open. */
public class OssConfigP extends BaseProtocol {
    private int statusCode;
    private String endpoint;
    private String bucket;

    public int getStatusCode() { return statusCode; }

    public String getEndpoint() { return endpoint; }

    public String getBucket() { return bucket; }
}
