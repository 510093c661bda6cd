/*
 * Checked exception that carries the server's error code and the name of the failing request along
 * with its message.
 */
package com.velvovan.core.http;

/**
 * 接口错误: 服务器返回的错误码、提示和请求名
 */
public class ApiException extends Exception {

    private int errorCode;

    private String request;

    public ApiException(String message, int errorCode, String request) {
        super(message);
        this.errorCode = errorCode;
        this.request = request;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
