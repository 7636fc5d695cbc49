package com.app.model.protocol;

public class PkActionInfoP extends BaseProtocol {
}
