package com.app.model.protocol;

public class SignSimpleInfoP extends BaseProtocol {
}
