package com.app.model.protocol;

/**
 * The app's product channel: its official website among others.
 */
public class ProductChannelsDetailP extends BaseProtocol {
    private String official_website;

    public String getOfficial_website() { return official_website; }

    public void setOfficial_website(String official_website) { this.official_website = official_website; }
}
