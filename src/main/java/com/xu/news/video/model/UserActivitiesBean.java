/*
 * Holds status, prize and bannerUrl. With no annotations, Gson matches JSON keys to these field
 * names.
 */
package com.xu.news.video.model;

import java.io.Serializable;

public class UserActivitiesBean implements Serializable {

    public int status;
    public String prize;
    public String bannerUrl;
}
