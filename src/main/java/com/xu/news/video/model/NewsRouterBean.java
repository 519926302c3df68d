/*
 * Holds three routing fields with getters and setters: contentSource as a string, forceRefer as an
 * int and forceUrl as a string.
 */
package com.xu.news.video.model;

public class NewsRouterBean {

    private String contentSource;// string 新闻来源类型=0,使用source_url加载新闻
    /**
     * Because forceRefer is a primitive int, a missing value reads as 0, the same as an explicit
     * 0.
     */
    private int forceRefer;//int,1：表示强制马太链接,0或者空自动判断
    private String forceUrl;//string,强制马太链接跳转地址,空时,地址取源连接

    public String getContentSource() {
        return contentSource;
    }

    public void setContentSource(String contentSource) {
        this.contentSource = contentSource;
    }

    public int getForceRefer() {
        return forceRefer;
    }

    public void setForceRefer(int forceRefer) {
        this.forceRefer = forceRefer;
    }

    public String getForceUrl() {
        return forceUrl;
    }

    public void setForceUrl(String forceUrl) {
        this.forceUrl = forceUrl;
    }
}
