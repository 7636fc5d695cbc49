/*
 * Answer carrying nothing beyond BaseProtocol's error and server time fields.
 */
package com.app.model.protocol;

public class CoupleP extends BaseProtocol {
}
