package com.app.model.protocol;

public class LiveSeatP extends BaseProtocol {
}
