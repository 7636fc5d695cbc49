package com.app.model.protocol;

public class TreasureDetailP extends BaseProtocol {
}
