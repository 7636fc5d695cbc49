package com.app.model.protocol;

public class AnchorDetailP extends BaseProtocol {
}
