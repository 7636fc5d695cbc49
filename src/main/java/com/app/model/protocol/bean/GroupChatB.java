/*
 * Holds one group's details in private fields with plain getters and setters, on top of whatever
 * the Form superclass provides, and is Serializable.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class GroupChatB extends com.app.model.form.Form implements Serializable {
    /**
     * Two identifiers are kept side by side, the int id and the String group_id; nothing here ties
     * one to the other.
     */
    private int id;
    private String group_id;
    private String name;
    private String avatar_file_small_url;
    /**
     * Role and member count are plain ints, 0 until set, with no range checks.
     */
    private int role;
    private int member_num;
    private String notice;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getGroup_id() { return group_id; }
    public void setGroup_id(String group_id) { this.group_id = group_id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAvatar_file_small_url() { return avatar_file_small_url; }
    public void setAvatar_file_small_url(String avatar_file_small_url) { this.avatar_file_small_url = avatar_file_small_url; }
    public int getRole() { return role; }
    public void setRole(int role) { this.role = role; }
    public int getMember_num() { return member_num; }
    public void setMember_num(int member_num) { this.member_num = member_num; }
    public String getNotice() { return notice; }
    public void setNotice(String notice) { this.notice = notice; }
}
