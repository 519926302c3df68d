/*
 * Gson target for the user's profile. It keeps the amounts, mobile and token as strings, so any
 * number formats pass through unchanged.
 */
package com.xu.news.video.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserDataBean implements Serializable {

    @SerializedName("areaCode")
    public String areaCode;
    @SerializedName("holdAmount")
    public String holdAmount;
    @SerializedName("iconUrl")
    public String iconUrl;
    @SerializedName("inviteCode")
    public String inviteCode;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("todayAmount")
    public String todayAmount;
    @SerializedName("token")
    public String token;
}
