package com.app.model.protocol;

public class AccompanyTalentP extends BaseProtocol {
}
