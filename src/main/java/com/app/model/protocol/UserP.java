/*
 * Carries a list of simple user entries together with friend counts, a search keyword, a click
 * source and three red-dot flags, each read and written through plain accessors on top of
 * BaseListProtocol.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.UserSimpleB;

import java.util.List;

public class UserP extends BaseListProtocol {
    private List<UserSimpleB> users;
    private int friend_num;
    private int new_friend_num;//新朋友申请数，0为没有新申清
    private String keyword;//搜索关键字
    /**
     * Starts as an empty string rather than null, so getClick_from returns "" until setClick_from
     * stores something else.
     */
    private String click_from = "";
    /**
     * The three red-dot flags start false and are independent, so setting one leaves the other two
     * unchanged.
     */
    private boolean showHomeRedDot;
    private boolean showMessageRedDot;
    private boolean showContactRedDot;



    public List<UserSimpleB> getUsers() {
        return users;
    }

    public void setUsers(List<UserSimpleB> users) {
        this.users = users;
    }

    public int getFriend_num() {
        return friend_num;
    }

    public int getNew_friend_num() {
        return new_friend_num;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getClick_from() {
        return click_from;
    }

    public boolean isShowHomeRedDot() {
        return showHomeRedDot;
    }

    public boolean isShowMessageRedDot() {
        return showMessageRedDot;
    }


    public boolean isShowContactRedDot() {
        return showContactRedDot;
    }

    public void setFriend_num(int friend_num) {
        this.friend_num = friend_num;
    }

    public void setNew_friend_num(int new_friend_num) {
        this.new_friend_num = new_friend_num;
    }

    public void setClick_from(String click_from) {
        this.click_from = click_from;
    }

    public void setShowHomeRedDot(boolean showHomeRedDot) {
        this.showHomeRedDot = showHomeRedDot;
    }

    public void setShowMessageRedDot(boolean showMessageRedDot) {
        this.showMessageRedDot = showMessageRedDot;
    }

    public void setShowContactRedDot(boolean showContactRedDot) {
        this.showContactRedDot = showContactRedDot;
    }
}
