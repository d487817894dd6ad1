/*
 * Login result listener: success receives a data string, fail a message.
 */
package com.solnevik.base.callback;

public interface LoginCallBack {
    void success(String data);
    void fail(String msg);
}
