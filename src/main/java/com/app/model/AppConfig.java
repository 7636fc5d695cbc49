package com.app.model;

/**
 * The app's settings, made once at start. ip is the server's base address ("http://host:port"):
 * it comes from the string resource server_url and may be pointed elsewhere before any request.
 */
public class AppConfig {
    public String ip;
    /** The base address of the server's websocket ("ws://host:port"), from the string resource ws_url. */
    public String ws;
    public String channel = "android";
    public String xCode = "";
    public String api_version = "";
    public int notificationCount = 0;
    public int iconResourceId = 0;
}
