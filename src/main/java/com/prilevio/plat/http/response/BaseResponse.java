package com.prilevio.plat.http.response;

/**
 * The server's answer: {"data": {"code": ..., "message": ..., ...}}.
 */
public class BaseResponse<T> {

    private T data;

    public T getData() {
        return data;
    }
}
