/*
 * Answer with only the base error, reason, url and server time.
 */
package com.app.model.protocol;

public class ChatResultP extends BaseProtocol {
}
