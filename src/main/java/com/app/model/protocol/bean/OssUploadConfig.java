package com.app.model.protocol.bean;

import java.io.Serializable;

/** How one upload is stored: the folder of the object, and the server's callback once it is stored. */
public class OssUploadConfig implements Serializable {
    private String filePath;
    private String callbackUrl;
    private String callbackBodyType;
    private String callbackBody;

    public String getFilePath() { return filePath; }

    public String getCallbackUrl() { return callbackUrl; }

    public String getCallbackBodyType() { return callbackBodyType; }

    public String getCallbackBody() { return callbackBody; }
}
