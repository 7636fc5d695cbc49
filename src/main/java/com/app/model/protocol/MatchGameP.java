package com.app.model.protocol;

public class MatchGameP extends BaseProtocol {
}
