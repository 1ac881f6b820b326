package com.calbevik.common.model;

/** The envelope of every API answer: code 200 means success, msg says why otherwise. */
public class PublicData<T> {
    private int code;
    private String msg;
    /**
     * Subclasses fix T so the parser knows data's type.
     */
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
