package com.app.model.protocol;

public class RoomsTypeP extends BaseProtocol {
}
