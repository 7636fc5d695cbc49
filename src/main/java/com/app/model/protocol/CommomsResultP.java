/*
 * Bundles many values into one object: unread and request counters, a menu list, theming image
 * URLs, agreement text, a system user, greeting and last-feed info, and room type lists. Most
 * fields sit behind getters and setters, but menu_config, types, poster and product_menus are also
 * public, and types and poster can only be reached directly. Two derived checks, hasNewMsg and
 * hasConversationMsg, read the counters to decide whether anything is waiting. Reference fields
 * stay null until set, while counters start at zero and flags at false.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.GreetInfoB;
import com.app.model.protocol.bean.LastFeedInfoB;
import com.app.model.protocol.bean.PosterB;
import com.app.model.protocol.bean.RoomsTypeB;
import com.app.model.protocol.bean.SystemUserB;

import java.util.List;

public class CommomsResultP extends BaseProtocol {

    //清空未读标示
    private boolean clearMsg;
    /**
     * Public and also exposed through getMenu_config, so callers may read or replace it either
     * way. Each MenuConfig entry carries its own show flag.
     */
    public List<MenuConfig> menu_config;
    private SystemUserB system_user;
    private GreetInfoB greet_info;
    private int default_tab_index;
    /**
     * Counted by both hasNewMsg and hasConversationMsg, as is unread_num below.
     */
    private int feed_message_num;
    private int unread_num;
    private int new_friend_num;
    /**
     * Read by neither hasNewMsg nor hasConversationMsg, so new followers alone never make either
     * return true.
     */
    private int new_followed_num;
    /**
     * Counted by hasNewMsg only, not by hasConversationMsg.
     */
    private int apply_add_group_chat_user_num;
    private LastFeedInfoB last_feed_info;
    //推送,如果后台返回字段闭需要更新
    private boolean need_update_tag;

    private String qr_code_image_url;
    private String agreement_content;
    private String agreement_title;
    private int id;
    private String theme_image_url;
    private String avatar_background_image_url;
    private String title_background_image_url;
    private String seat_background_image_small_url;
    private String official_website;
    private boolean has_new_car = false;//是否显示气泡
    private boolean has_new_ornament = false;//是否显示气泡
    /**
     * types and poster have no accessors, so code reads and writes these public fields directly.
     */
    public List<RoomsTypeB> types;
    public PosterB poster;
    public List<RoomsTypeB> product_menus;

    /**
     * Returns the stored list itself, not a copy, so edits made by the caller change this object's
     * list too.
     */
    public List<RoomsTypeB> getProduct_menus() {
        return product_menus;
    }

    public void setProduct_menus(List<RoomsTypeB> product_menus) {
        this.product_menus = product_menus;
    }

    /**
     * True when any of four counters is above zero: unread_num, apply_add_group_chat_user_num,
     * new_friend_num or feed_message_num. new_followed_num is ignored, and a negative count adds
     * nothing. Example: unread_num 0 with new_friend_num 2 gives true.
     */
    public boolean hasNewMsg() {
        return unread_num > 0 || apply_add_group_chat_user_num > 0 || new_friend_num > 0 || feed_message_num > 0;
    }

    /**
     * Narrower than hasNewMsg, since only unread_num and feed_message_num count. Example:
     * unread_num 0, feed_message_num 0 and new_friend_num 2 give false here, while hasNewMsg gives
     * true.
     */
    public boolean hasConversationMsg() {
        return unread_num > 0 || feed_message_num > 0;
    }

    /**
     * Only returns what was last set; nothing in this class resets the counters when it is true.
     */
    public boolean isClearMsg() {
        return clearMsg;
    }

    public void setClearMsg(boolean clearMsg) {
        this.clearMsg = clearMsg;
    }

    public boolean isNeed_update_tag() {
        return need_update_tag;
    }

    public void setNeed_update_tag(boolean need_update_tag) {
        this.need_update_tag = need_update_tag;
    }

    public boolean isHas_new_car() {
        return has_new_car;
    }

    public void setHas_new_car(boolean has_new_car) {
        this.has_new_car = has_new_car;
    }

    public String getOfficial_website() {
        return official_website;
    }

    public void setOfficial_website(String official_website) {
        this.official_website = official_website;
    }

    public String getSeat_background_image_small_url() {
        return seat_background_image_small_url;
    }

    public void setSeat_background_image_small_url(String seat_background_image_small_url) {
        this.seat_background_image_small_url = seat_background_image_small_url;
    }

    public String getTitle_background_image_url() {
        return title_background_image_url;
    }

    public void setTitle_background_image_url(String title_background_image_url) {
        this.title_background_image_url = title_background_image_url;
    }

    public String getAvatar_background_image_url() {
        return avatar_background_image_url;
    }

    public void setAvatar_background_image_url(String avatar_background_image_url) {
        this.avatar_background_image_url = avatar_background_image_url;
    }

    public String getTheme_image_url() {
        return theme_image_url;
    }

    public void setTheme_image_url(String theme_image_url) {
        this.theme_image_url = theme_image_url;
    }


    public int getDefault_tab_index() {
        return default_tab_index;
    }

    public void setDefault_tab_index(int default_tab_index) {
        this.default_tab_index = default_tab_index;
    }

    public int getApply_add_group_chat_user_num() {
        return apply_add_group_chat_user_num;
    }

    public void setApply_add_group_chat_user_num(int apply_add_group_chat_user_num) {
        this.apply_add_group_chat_user_num = apply_add_group_chat_user_num;
    }

    public int getNew_followed_num() {
        return new_followed_num;
    }

    public void setNew_followed_num(int new_followed_num) {
        this.new_followed_num = new_followed_num;
    }

    public int getNew_friend_num() {
        return new_friend_num;
    }

    public void setNew_friend_num(int new_friend_num) {
        this.new_friend_num = new_friend_num;
    }

    public List<MenuConfig> getMenu_config() {
        return menu_config;
    }

    public void setMenu_config(List<MenuConfig> menu_config) {
        this.menu_config = menu_config;
    }

    public SystemUserB getSystem_user() {
        return system_user;
    }

    public void setSystem_user(SystemUserB system_user) {
        this.system_user = system_user;
    }

    public GreetInfoB getGreet_info() {
        return greet_info;
    }

    public void setGreet_info(GreetInfoB greet_info) {
        this.greet_info = greet_info;
    }

    public int getFeed_message_num() {
        return feed_message_num;
    }

    public void setFeed_message_num(int feed_message_num) {
        this.feed_message_num = feed_message_num;
    }

    public LastFeedInfoB getLast_feed_info() {
        return last_feed_info;
    }

    public void setLast_feed_info(LastFeedInfoB last_feed_info) {
        this.last_feed_info = last_feed_info;
    }

    public int getUnread_num() {
        return unread_num;
    }

    public void setUnread_num(int unread_num) {
        this.unread_num = unread_num;
    }

    public String getQr_code_image_url() {
        return qr_code_image_url;
    }

    public void setQr_code_image_url(String qr_code_image_url) {
        this.qr_code_image_url = qr_code_image_url;
    }

    public String getAgreement_content() {
        return agreement_content;
    }

    public void setAgreement_content(String agreement_content) {
        this.agreement_content = agreement_content;
    }

    public String getAgreement_title() {
        return agreement_title;
    }

    public void setAgreement_title(String agreement_title) {
        this.agreement_title = agreement_title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isHas_new_ornament() {
        return has_new_ornament;
    }

    public void setHas_new_ornament(boolean has_new_ornament) {
        this.has_new_ornament = has_new_ornament;
    }

    /**
     * One entry of menu_config: a title, an icon and a URL, plus a show flag. show reads false
     * unless it is set.
     */
    public static class MenuConfig {
        private boolean show;
        private String url;
        private String icon;
        private String title;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

}
