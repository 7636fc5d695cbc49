/*
 * logEvent pairs a URL with a hash code, while logPage takes only the URL.
 */
package com.app.controller;

/**
 * 用于访问网站的日志类
 */
public interface EventLogger {
    // 跟踪其他事件的类统计，如百度，搜狗监控类
    public void logEvent(String webURL, String hashcode);
    public void logPage(final String webURL);
}
