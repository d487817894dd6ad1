package com.solnevik.base.callback;

/**
 * 初始化完成监听
 */
public interface SdkInitListener {
    /**
     * 初始化接口回调
     */
    void onInitializationFinished();
}
