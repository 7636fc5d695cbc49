package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A gift of the gift list or the backpack.
 */
public class GiftB implements Serializable, Comparable<GiftB> {
    /** render_type of a gift played as an SVGA animation. */
    public static final String RENDER_TYPE_SVGA = "svga";
    private int id;
    /** Chosen in the gift grid of the talent settings; not sent by the server. */
    private transient boolean select;
    private String name;
    private int amount;
    private int gift_price;
    private String image_url;
    private String image_small_url;
    private String render_type;
    /** "gift" or "backpack": where it was chosen. */
    private String gift_type;

    public int getId() { return id; }

    public boolean isSelect() { return select; }

    public void setSelect(boolean select) { this.select = select; }

    public void setId(int id) { this.id = id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public int getAmount() { return amount; }

    public void setAmount(int amount) { this.amount = amount; }

    public String getImage_url() { return image_url; }

    public void setImage_url(String image_url) { this.image_url = image_url; }

    public String getImage_small_url() { return image_small_url; }

    public void setImage_small_url(String image_small_url) { this.image_small_url = image_small_url; }

    public String getRender_type() { return render_type; }

    public void setRender_type(String render_type) { this.render_type = render_type; }

    public void setGift_type(String gift_type) { this.gift_type = gift_type; }

    /** The gift's type as the server numbers it (0 when it is one of the names above). */
    public int getGift_type() {
        try {
            return Integer.parseInt(gift_type);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getGift_price() { return gift_price; }

    private int gift_id;
    private String pay_type;
    private String image_big_url;
    private int num;
    private boolean is_expired;
    public int getGift_id() { return gift_id; }
    public void setGift_id(int gift_id) { this.gift_id = gift_id; }
    public String getPay_type() { return pay_type; }
    public void setPay_type(String pay_type) { this.pay_type = pay_type; }
    public String getImage_big_url() { return image_big_url; }
    public void setImage_big_url(String image_big_url) { this.image_big_url = image_big_url; }
    public int getNum() { return num; }
    public void setNum(int num) { this.num = num; }
    public boolean isIs_expired() { return is_expired; }
    public void setIs_expired(boolean is_expired) { this.is_expired = is_expired; }

    private String svga_image_name;
    private String svga_image_url;
    /** Shop: whether the user owns it already, and for how many days more. */
    private boolean buy_status;
    private int expire_day;

    public String getSvga_image_name() { return svga_image_name; }

    public String getSvga_image_url() { return svga_image_url; }

    public boolean isBuy_status() { return buy_status; }

    public int getExpire_day() { return expire_day; }

    /** Gifts sort by amount, cheapest first. */
    @Override
    public int compareTo(GiftB other) {
        return Integer.compare(amount, other.amount);
    }
}
