/*
 * Server answer whose only content is the inherited base fields.
 */
package com.app.model.protocol;

public class CreateRuleP extends BaseProtocol {
}
