package com.app.model.protocol;

/**
 * The check before a game: a url to go to instead of the game (null: the game may start).
 */
public class BeforeEnterGameP extends BaseProtocol {
    private String url;

    public String getUrl() {
        return url;
    }
}
