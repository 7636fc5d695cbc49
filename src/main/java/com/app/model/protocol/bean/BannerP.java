package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

/**
 * The banners the server shows on the home screens.
 */
public class BannerP extends BaseProtocol {
    private List<BannerB> hot_banners;

    public List<BannerB> getHot_banners() {
        return hot_banners;
    }

    public void setHot_banners(List<BannerB> hot_banners) {
        this.hot_banners = hot_banners;
    }
}
