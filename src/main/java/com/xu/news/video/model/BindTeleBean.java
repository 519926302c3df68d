/*
 * Gson target that keeps prize as a string and bindStatus as an int, which is 0 when the key is
 * missing.
 */
package com.xu.news.video.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BindTeleBean implements Serializable {
    @SerializedName("prize")
    public String prize;
    @SerializedName("bindStatus")
    public int bindStatus;
}
