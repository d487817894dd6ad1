/*
 * Payment result listener: success receives data text, failed a message.
 */
package com.solnevik.base.callback;

/**
 * ════════════════════════════════════════════════════════
 * 支付回调
 */
public interface PayCallBack {
    void success(String data);
    void failed(String msg);
}
