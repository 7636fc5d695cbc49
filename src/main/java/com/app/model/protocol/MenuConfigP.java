package com.app.model.protocol;

import com.app.model.protocol.bean.MenuConfigB;

import java.util.List;

/**
 * The menu entries the server configures.
 */
public class MenuConfigP extends BaseProtocol {
    private List<MenuConfigB> menu_config;

    public List<MenuConfigB> getMenu_config() {
        return menu_config;
    }
}
