package com.app.model.protocol;

/**
 * An accepted chat message; not_signalling_notify 1: the server relays it itself.
 */
public class SimpleResultP extends BaseProtocol {
    public int not_signalling_notify;
}
