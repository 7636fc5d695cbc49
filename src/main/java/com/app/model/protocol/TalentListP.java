package com.app.model.protocol;

public class TalentListP extends BaseProtocol {
}
