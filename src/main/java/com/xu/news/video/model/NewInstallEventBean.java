package com.xu.news.video.model;

/**
 * 附加全新安装的event
 */
public class NewInstallEventBean {
}
