package com.xu.news.video.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * prize is private with no accessor, so only reflective mapping such as Gson fills it.
 */
public class TaskFragmentBean implements Serializable {

    @SerializedName("prize")
    private String prize;

}
