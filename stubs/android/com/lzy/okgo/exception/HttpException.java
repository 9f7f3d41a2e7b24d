// Stand-in for OkGo 3 (not served): the error for a 404 or 5xx answer.
package com.lzy.okgo.exception;

public class HttpException extends RuntimeException {
    public HttpException(String message) {
        super(message);
    }
}
