/*
 * Callback interface receiving the publishing Observable and its event data.
 */
package com.android.util.callback;

/**
 * 功能：事件观察接口
 */
public interface Observer {
    void update(Observable observable, Object data);
}
