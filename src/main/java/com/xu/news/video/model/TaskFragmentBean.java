/*
 * Gson fills the private prize field by reflection; it can be read only through getPrize, since
 * there is no setter.
 */
package com.xu.news.video.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TaskFragmentBean implements Serializable {

    @SerializedName("prize")
    private String prize;

    public String getPrize() {
        return prize;
    }

}
