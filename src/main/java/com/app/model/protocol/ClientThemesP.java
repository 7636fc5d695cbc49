/*
 * Server answer reading only the inherited error and server time fields.
 */
package com.app.model.protocol;

public class ClientThemesP extends BaseProtocol {
}
