package com.app.model.protocol;

public class GeneralOSSResultP extends BaseProtocol {
}
