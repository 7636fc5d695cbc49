package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A ranking notice shown in a room, with the page of the ranking.
 */
public class RankNoticeB implements Serializable {
    private ContentInfo rank_info;
    private String url;

    /** What the notice says and its picture. */
    public static class ContentInfo implements Serializable {
        public String content;
        public String image_url;
    }

    public ContentInfo getRank_info() { return rank_info; }

    public String getUrl() { return url; }
}
