package com.app.model.protocol;

public class MenuConfigP extends BaseProtocol {
}
