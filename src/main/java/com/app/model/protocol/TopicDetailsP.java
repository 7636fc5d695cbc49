package com.app.model.protocol;

public class TopicDetailsP extends BaseProtocol {
}
