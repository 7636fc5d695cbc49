/*
 * Holds group chat data in list and single forms, with group_chats and users for lists and
 * group_chat and user for one item, plus banners, a system notice and a CpMessageB. It extends
 * BaseListProtocol, and every member here is a plain getter or setter, so which fields are filled
 * depends on whoever sets them.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.BannerB;
import com.app.model.protocol.bean.CpMessageB;
import com.app.model.protocol.bean.GroupChatB;
import com.app.model.protocol.bean.UserSimpleB;

import java.util.List;

public class GroupChatP extends BaseListProtocol {

    /**
     * group_chats : [{"id":1,"name":"热门游戏群1","image_url":"http://example.com/avatar.png","total_member_num":1000,"current_member_num":0}]
     */

    private List<GroupChatB> group_chats;
    /**
     * Lists and single items are independent, so setting group_chats does not touch group_chat.
     */
    private List<BannerB> banners;
    private GroupChatB group_chat;
    private UserSimpleB user;
    private List<UserSimpleB> users;
    private String system_notice;
    /**
     * Holds one CpMessageB object rather than a list.
     */
    private CpMessageB cp_messages;

    public List<GroupChatB> getGroup_chats() {
        return group_chats;
    }

    public void setGroup_chats(List<GroupChatB> group_chats) {
        this.group_chats = group_chats;
    }

    public List<BannerB> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerB> banners) {
        this.banners = banners;
    }

    public GroupChatB getGroup_chat() {
        return group_chat;
    }

    public void setGroup_chat(GroupChatB group_chat) {
        this.group_chat = group_chat;
    }

    public UserSimpleB getUser() {
        return user;
    }

    public void setUser(UserSimpleB user) {
        this.user = user;
    }

    public List<UserSimpleB> getUsers() {
        return users;
    }

    public void setUsers(List<UserSimpleB> users) {
        this.users = users;
    }

    public String getSystem_notice() {
        return system_notice;
    }

    public void setSystem_notice(String system_notice) {
        this.system_notice = system_notice;
    }

    public CpMessageB getCp_messages() {
        return cp_messages;
    }

    public void setCp_messages(CpMessageB cp_messages) {
        this.cp_messages = cp_messages;
    }
}
