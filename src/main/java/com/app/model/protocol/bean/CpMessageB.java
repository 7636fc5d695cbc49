/*
 * Declares no fields or methods; it only marks the type Serializable.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class CpMessageB implements Serializable {
}
