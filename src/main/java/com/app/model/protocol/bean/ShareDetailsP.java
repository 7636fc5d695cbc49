/*
 * Carries the details of one share (title, description, image, link, target platform, history id,
 * type and mini-program id) as fields set and read through accessors, on top of BaseProtocol. The
 * nested Platform enum gives each share target a fixed string, returned by getVelue, which
 * setShare_platform can take.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * What to share and where: title, description, image, link, platform, and for mini programs their id.
 */
public class ShareDetailsP extends BaseProtocol {
    private String title;
    private String description;
    private String image_url;
    private String url;
    /**
     * Any string is accepted; nothing ties it to a Platform value.
     */
    private String share_platform;
    /**
     * Zero until setShare_history_id is called.
     */
    private int share_history_id;
    private String type;
    private String xcx_id;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setShare_platform(String share_platform) {
        this.share_platform = share_platform;
    }

    public void setShare_history_id(int share_history_id) {
        this.share_history_id = share_history_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setXcx_id(String xcx_id) {
        this.xcx_id = xcx_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public int getShare_history_id() {
        return share_history_id;
    }

    public String getType() {
        return type;
    }
    public String getImage_url() {
        return image_url;
    }

    public String getShare_platform() {
        return share_platform;
    }

    /** Where a share goes (share_platform). */
    public enum Platform {
        /**
         * Each string is the constant's name in lower case; for example WX_FRIEND gives wx_friend
         * and SINAWEIBO gives sina_weibo.
         */
        WX_FRIEND("wx_friend"), WX_MOMENTS("wx_moments"), SINAWEIBO("sina_weibo"), QQ_FRIEND("qq_friend"),
        QQ_ZONE("qq_zone"), ROOMSHARECONTENT("room_share_content");

        /**
         * Final and set once in the constructor, so each constant's string never changes.
         */
        private final String velue;

        Platform(String velue) {
            this.velue = velue;
        }

        public String getVelue() {
            return velue;
        }
    }
}
