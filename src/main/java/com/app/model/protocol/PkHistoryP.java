package com.app.model.protocol;

public class PkHistoryP extends BaseProtocol {
}
