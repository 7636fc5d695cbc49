package com.app.model.protocol;

public class FollowersP extends BaseProtocol {
}
