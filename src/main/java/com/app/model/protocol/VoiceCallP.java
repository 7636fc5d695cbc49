package com.app.model.protocol;

public class VoiceCallP extends BaseProtocol {
}
