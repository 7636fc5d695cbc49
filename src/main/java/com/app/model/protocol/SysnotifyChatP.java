/*
 * Carries a nickname and a list of SysnotifyB notices on top of BaseListProtocol's paging; the
 * setters store the given values without copying.
 */
package com.app.model.protocol;

import java.util.List;

public class SysnotifyChatP extends BaseListProtocol {
    private String nickname;
    private List<com.app.model.protocol.bean.SysnotifyB> notices;

    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public List<com.app.model.protocol.bean.SysnotifyB> getNotices() { return notices; }
    public void setNotices(List<com.app.model.protocol.bean.SysnotifyB> notices) { this.notices = notices; }
}
