package com.app.model.protocol;

public class TimbreP extends BaseProtocol {
}
