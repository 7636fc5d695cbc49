package com.app.model.protocol;

public class BeforeEnterGameP extends BaseProtocol {
}
