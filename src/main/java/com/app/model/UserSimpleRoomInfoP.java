package com.app.model;

import com.app.model.protocol.BaseProtocol;

public class UserSimpleRoomInfoP extends BaseProtocol {
}
