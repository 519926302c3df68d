package com.xu.news.video.model;

/**
 * Body of UserService.getUserInfo; no field of it is read.
 */
public class UserInfoBean {
}
