package com.xu.news.video.model.request;

/**
 * Body of the phone login: the number, the SMS code and the codeToken of that code request.
 */
public class LoginRequestBean {
    private String mobile;
    private String verifyCode;
    private String codeToken;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setCodeToken(String codeToken) {
        this.codeToken = codeToken;
    }
}
