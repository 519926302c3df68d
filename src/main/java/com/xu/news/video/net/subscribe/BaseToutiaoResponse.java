package com.xu.news.video.net.subscribe;

/**
 * Response envelope of the Toutiao feed API: ret 0 is success, msg tells why it failed.
 */
public class BaseToutiaoResponse<T> {
    private int ret;

    private String msg;

    private String message;

    private T data;

    public boolean has_more;

    public boolean isSuccess() {
        return ret == 0;
    }

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
