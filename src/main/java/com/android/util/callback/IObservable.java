package com.android.util.callback;

/**
 * 功能：事件接口
 */
@Deprecated
public interface IObservable {

    /**
     * 添加事件监听
     */
    void addObserver(Observer o);

    /**
     * 删除事件监听
     */
    void deleteObserver(Observer o);

    /**
     * 删除所有事件监听
     */
    void deleteObservers();

    /**
     * 发布事件数据
     */
    void notifyObservers(Object data);
}
