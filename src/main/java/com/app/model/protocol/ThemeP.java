package com.app.model.protocol;

public class ThemeP extends BaseProtocol {
}
