package com.app.model.protocol;

import com.app.model.protocol.bean.OssUploadConfig;

/** The answer to a registered upload: where the file is to be uploaded. */
public class GeneralOSSResultP extends BaseProtocol {
    private OssUploadConfig ali_oss_config;

    public OssUploadConfig getAli_oss_config() { return ali_oss_config; }
}
