/*
 * Serializable holder for user request parameters that declares no fields.
 */
package com.app.model;

import java.io.Serializable;

public class UserRequestParms implements Serializable {
}
