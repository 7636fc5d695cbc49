package com.app.model.form;

import java.io.Serializable;

/**
 * The base of the objects that screens hand to each other through an Intent extra.
 */
public class Form implements Serializable {
}
