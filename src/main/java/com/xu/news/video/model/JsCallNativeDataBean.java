/*
 * Flat container of twelve public string fields with no logic; each field is null until it is set.
 */
package com.xu.news.video.model;

public class JsCallNativeDataBean {

    public String eventName;
    public String eventSecondName;
    public String code;
    public String eventSecondKey;
    public String title;
    public String url;
    public String rightTitle;
    public String rightUrl;
    public String index;
    public String nextPageTitle;
    public String nativePage;
    public String md5Url;
}
