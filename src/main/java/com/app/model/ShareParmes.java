package com.app.model;

import java.io.Serializable;

public class ShareParmes implements Serializable {
}
