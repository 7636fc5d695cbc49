package com.app.model.protocol;

public class GiftRecordP extends BaseProtocol {
}
