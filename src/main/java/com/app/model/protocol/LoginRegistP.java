package com.app.model.protocol;

public class LoginRegistP extends BaseProtocol {
}
