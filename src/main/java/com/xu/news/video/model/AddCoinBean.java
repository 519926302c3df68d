/*
 * Gson puts the JSON "prize" number into prize; if the key is missing, prize keeps its default of
 * 0.
 */
package com.xu.news.video.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddCoinBean implements Serializable {

    @SerializedName("prize")
    public int prize;
}
