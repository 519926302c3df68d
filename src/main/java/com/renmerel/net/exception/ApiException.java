package com.renmerel.net.exception;

/**
 * An error status returned by the API, with its message.
 */
public class ApiException extends RuntimeException {

    public ApiException(int code, String message) {
        super(message);
    }
}
