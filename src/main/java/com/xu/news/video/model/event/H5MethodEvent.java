package com.xu.news.video.model.event;

/**
 * Names the H5 method to call again after a login it was waiting for.
 */
public class H5MethodEvent {
    private final String method;

    public H5MethodEvent(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }
}
