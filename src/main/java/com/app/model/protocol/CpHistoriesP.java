package com.app.model.protocol;

public class CpHistoriesP extends BaseProtocol {
}
