package com.app.model.protocol;

public class GameHallP extends BaseProtocol {
}
