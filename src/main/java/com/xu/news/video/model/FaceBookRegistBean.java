/*
 * Gson target holding token, userType, prize and vnPrize. Missing string keys stay null, and a
 * missing userType stays 0.
 */
package com.xu.news.video.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FaceBookRegistBean implements Serializable{

    @SerializedName("token")
    public String token;
    @SerializedName("userType")
    public int userType;
    @SerializedName("prize")
    public String prize;
    @SerializedName("vnPrize")
    public String vnPrize;
}
