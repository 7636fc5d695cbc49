package com.app.model.protocol;

public class IdCardsAuthP extends BaseProtocol {
}
