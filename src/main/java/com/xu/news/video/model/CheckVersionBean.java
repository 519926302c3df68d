package com.xu.news.video.model;

/**
 * Body of AppService.checkUpdateInfo; no field of it is read.
 */
public class CheckVersionBean {
}
