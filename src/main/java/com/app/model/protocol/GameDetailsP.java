package com.app.model.protocol;

public class GameDetailsP extends BaseProtocol {
}
