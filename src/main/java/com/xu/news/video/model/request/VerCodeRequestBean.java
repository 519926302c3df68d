package com.xu.news.video.model.request;

/**
 * Body of the SMS code request; the picture fields carry a solved captcha when one was asked for.
 */
public class VerCodeRequestBean {
    private int codeType;
    private String mobile;
    private int operationType;
    private boolean pictureStatus;
    private String verifyPicCode;
    private String pictureId;

    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public void setPictureStatus(boolean pictureStatus) {
        this.pictureStatus = pictureStatus;
    }

    public void setVerifyPicCode(String verifyPicCode) {
        this.verifyPicCode = verifyPicCode;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }
}
