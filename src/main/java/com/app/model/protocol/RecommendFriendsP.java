package com.app.model.protocol;

public class RecommendFriendsP extends BaseProtocol {
}
