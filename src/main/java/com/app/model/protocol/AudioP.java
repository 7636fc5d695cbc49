package com.app.model.protocol;

public class AudioP extends BaseProtocol {
}
