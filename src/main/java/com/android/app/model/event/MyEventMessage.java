package com.android.app.model.event;

/**
 * EventBus message: a code saying what happened and its data (3000: back home, with the search
 * value).
 */
public class MyEventMessage<T> {
    private final int code;
    private final T data;

    public MyEventMessage(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
