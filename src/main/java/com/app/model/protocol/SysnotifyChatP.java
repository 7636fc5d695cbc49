package com.app.model.protocol;

public class SysnotifyChatP extends BaseProtocol {
}
