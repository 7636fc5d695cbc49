package com.app.model.protocol.bean;

import java.io.Serializable;

public class Red_packet implements Serializable {
}
