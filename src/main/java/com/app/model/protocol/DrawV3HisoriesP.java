package com.app.model.protocol;

public class DrawV3HisoriesP extends BaseProtocol {
}
