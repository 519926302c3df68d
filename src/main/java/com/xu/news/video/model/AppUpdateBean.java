/*
 * Gson target for an update notice: title, version, text lines, buttons, the isForce and isNew
 * flags, and times with timesUnit. Keys missing from the JSON leave the lists null, the numbers 0
 * and the flags false. The class is Serializable, and so is its nested button type.
 */
package com.xu.news.video.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AppUpdateBean implements Serializable {

    @SerializedName("times")
    public int times;
    @SerializedName("timesUnit")
    public int timesUnit;
    @SerializedName("title")
    public String title;
    @SerializedName("version")
    public String version;
    @SerializedName("isForce")
    public boolean isForce;
    @SerializedName("isNew")
    public boolean isNew;
    @SerializedName("contents")
    public List<String> contents;
    @SerializedName("buttons")
    public List<ButtonsBean> buttons;

    /**
     * This type must be Serializable too. Otherwise serializing an AppUpdateBean whose buttons
     * list is not empty throws NotSerializableException.
     */
    public static class ButtonsBean implements Serializable {

        @SerializedName("text")
        public String text;
        @SerializedName("jumpUrl")
        public String jumpUrl;
    }
}
