package com.app.model.protocol.bean;

import java.io.Serializable;

public class HiCoinsB implements Serializable {
}
