/*
 * Adds no fields or methods; it carries only BaseProtocol's inherited members.
 */
package com.app.model.protocol;

public class OrnamentInfoP extends BaseProtocol {
}
