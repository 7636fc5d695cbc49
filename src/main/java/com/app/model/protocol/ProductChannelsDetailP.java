package com.app.model.protocol;

public class ProductChannelsDetailP extends BaseProtocol {
}
