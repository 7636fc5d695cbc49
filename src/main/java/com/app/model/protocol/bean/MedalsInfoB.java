/*
 * Holds one medal's text, two image addresses and an expiry count in private fields behind plain
 * getters and setters that do no checking.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class MedalsInfoB implements Serializable {
    private String name;
    private String segment_text;
    private String remark;
    /**
     * image_url and big_image_url are separate fields; nothing fills one from the other when one
     * is missing.
     */
    private String image_url;
    private String big_image_url;
    /**
     * Stored as an int, 0 when never set; it is not counted down here.
     */
    private int expire_day;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getSegment_text() { return segment_text; }
    public void setSegment_text(String segment_text) { this.segment_text = segment_text; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public String getImage_url() { return image_url; }
    public void setImage_url(String image_url) { this.image_url = image_url; }
    public String getBig_image_url() { return big_image_url; }
    public void setBig_image_url(String big_image_url) { this.big_image_url = big_image_url; }
    public int getExpire_day() { return expire_day; }
    public void setExpire_day(int expire_day) { this.expire_day = expire_day; }
}
