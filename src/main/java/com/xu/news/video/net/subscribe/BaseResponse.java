/*
 * Server reply envelope holding message, status and payload; success means status is exactly 200.
 */
package com.xu.news.video.net.subscribe;

public class BaseResponse<T> {
    public String message;

    public int status;

    public T data;

    public boolean isSuccess() {
        return status == 200;
    }
}
