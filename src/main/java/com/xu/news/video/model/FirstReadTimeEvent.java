package com.xu.news.video.model;

/**
 * 新手提示
 */
public class FirstReadTimeEvent {
}
