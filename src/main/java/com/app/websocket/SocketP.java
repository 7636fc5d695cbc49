/*
 * An empty subclass that adds nothing to BaseProtocol.
 */
package com.app.websocket;

import com.app.model.protocol.BaseProtocol;

public class SocketP extends BaseProtocol {
}
