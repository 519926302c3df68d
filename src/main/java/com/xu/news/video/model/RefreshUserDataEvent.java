package com.xu.news.video.model;

/**
 * 刷新用户数据
 */
public class RefreshUserDataEvent {
}
