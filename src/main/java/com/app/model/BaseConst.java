package com.app.model;

/**
 * Constants of the client.
 */
public class BaseConst {
    /** The version of the server API this client speaks, put into AppConfig.api_version at start. */
    public static final String API_VERSION = "1.0";
}
