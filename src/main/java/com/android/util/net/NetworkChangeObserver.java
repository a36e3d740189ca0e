package com.android.util.net;

/**
 * 功能：网络变化接口回调
 */
public class NetworkChangeObserver {
    /**
     * 网络连接回调
     * @param type 网络类型
     */
    public void onConnect(NetworkUtil.NetType type) {
    }

    /**
     * 没有网络时的回调
     */
    public void onDisConnect() {
    }
}
