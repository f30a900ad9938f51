package com.talnora.service.login.entity;

/**
 * Reply of the login server: a code ("e1000" on success), a message and the call's data.
 */
public class EfunBaseEntity<T> {
    /**
     * A success reply carries "e1000" here, which the tests' post helper asserts.
     */
    private String code;
    private String message;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
