package com.xu.news.video.model;

/**
 * 刷新新闻列表
 */
public class RefreshEventBean {
}
