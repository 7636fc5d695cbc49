package com.app.model.protocol;

public class MusicP extends BaseProtocol {
}
