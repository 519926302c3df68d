package com.xu.news.video.model;

/**
 * 登出
 */
public class LogoutBeanEvent {
}
