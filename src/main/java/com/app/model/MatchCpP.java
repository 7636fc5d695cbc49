package com.app.model;

import com.app.model.protocol.BaseProtocol;

public class MatchCpP extends BaseProtocol {
}
