package com.app.model.protocol.bean;

import java.io.Serializable;

public class Blasting_gift implements Serializable {
}
