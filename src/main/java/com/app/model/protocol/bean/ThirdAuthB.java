package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A sign-in through another platform: which one (weixin, qq, sina), the user's id there and the
 * profile it shares.
 */
public class ThirdAuthB implements Serializable {
    private String platform;
    private String openid;
    private String access_token;
    private String nickname;
    private String avatar_url;
    private int sex;

    public ThirdAuthB(String platform, String openid, String access_token, String nickname, String avatar_url, int sex) {
        this.platform = platform;
        this.openid = openid;
        this.access_token = access_token;
        this.nickname = nickname;
        this.avatar_url = avatar_url;
        this.sex = sex;
    }
}
