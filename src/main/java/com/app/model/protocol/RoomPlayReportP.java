package com.app.model.protocol;

/**
 * The server's roll for a game emoji (several results joined by _).
 */
public class RoomPlayReportP extends BaseProtocol {
    private String random;

    public String getRandom() { return random; }

    public void setRandom(String random) { this.random = random; }
}
