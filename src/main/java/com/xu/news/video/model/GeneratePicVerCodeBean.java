package com.xu.news.video.model;

/**
 * Picture captcha, a bare body with no envelope: image is a base64 PNG, captchaId names it.
 */
public class GeneratePicVerCodeBean {
    private boolean success;
    private String message;
    private String captchaId;
    private String image;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getCaptchaId() {
        return captchaId;
    }

    public String getImage() {
        return image;
    }
}
