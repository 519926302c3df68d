/*
 * Gson target for two integer settings, pauseTime and readTime; any key missing from the JSON
 * leaves its field at 0.
 */
package com.xu.news.video.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppConfigBean implements Serializable{

    @SerializedName("pauseTime")
    public int pauseTime;
    @SerializedName("readTime")
    public int readTime;
}
