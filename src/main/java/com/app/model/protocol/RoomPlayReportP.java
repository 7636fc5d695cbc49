package com.app.model.protocol;

public class RoomPlayReportP extends BaseProtocol {
}
