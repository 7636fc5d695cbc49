package com.app.model.protocol;

public class LiveSimpleP extends BaseProtocol {
}
