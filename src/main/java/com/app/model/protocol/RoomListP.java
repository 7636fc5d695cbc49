package com.app.model.protocol;

public class RoomListP extends BaseProtocol {
}
