/*
 * Generic response envelope: status and message report the outcome, and data holds a payload whose
 * type T the caller chooses.
 */
package com.baidu.hao123.layan.data.remote;

/**
 * 描述: 接口返回的统一结构, status 为 0 时成功
 */

public class BaseHttpResult<T> {
    private int status;
    private String message;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
