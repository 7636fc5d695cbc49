package com.app.model.protocol;

public class FollowerP extends BaseProtocol {
}
