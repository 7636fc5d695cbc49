package com.app.model.protocol;

public class SearchInfoP extends BaseProtocol {
}
