package com.app.model.protocol;

public class UserTagsP extends BaseProtocol {
}
