/*
 * Wraps the ThemeB list in room_themes; the setter keeps the caller's list reference rather than
 * copying it.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.ThemeB;

import java.util.List;

/**
 * The themes a room owner can choose.
 */
public class ThemeP extends BaseProtocol {
    private List<ThemeB> room_themes;

    public List<ThemeB> getRoom_themes() { return room_themes; }

    public void setRoom_themes(List<ThemeB> room_themes) { this.room_themes = room_themes; }
}
