package com.app.model.protocol;

public class TalentVideoHistoryP extends BaseProtocol {
}
