package com.app.model.protocol;

public class TalentSettingP extends BaseProtocol {
}
