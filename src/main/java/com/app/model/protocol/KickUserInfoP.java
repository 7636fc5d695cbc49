package com.app.model.protocol;

public class KickUserInfoP extends BaseProtocol {
}
