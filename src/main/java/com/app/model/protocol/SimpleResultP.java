package com.app.model.protocol;

public class SimpleResultP extends BaseProtocol {
}
