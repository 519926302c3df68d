/*
 * Holds a single codeToken string, which is public and also has a getter and a setter.
 */
package com.xu.news.video.model;

public class VerCodeBean {
    public String codeToken;

    public String getCodeToken() {
        return codeToken;
    }

    public void setCodeToken(String codeToken) {
        this.codeToken = codeToken;
    }
}
