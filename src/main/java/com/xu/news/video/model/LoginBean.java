package com.xu.news.video.model;

/**
 * Phone login result. bizStatus 0 means the number was just signed up, 1 an existing user;
 * tokenExpireTime is the token's lifetime in ms.
 */
public class LoginBean {
    private int bizStatus;
    private String userGid;
    private String userId;
    private String userToken;
    private long tokenExpireTime;

    public int getBizStatus() {
        return bizStatus;
    }

    public String getUserGid() {
        return userGid;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserToken() {
        return userToken;
    }

    public long getTokenExpireTime() {
        return tokenExpireTime;
    }
}
