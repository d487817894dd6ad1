/*
 * Result listener with a success data string and a fail message string.
 */
package com.solnevik.base.callback;

public interface SolnevikCallBack {
    void success(String data);
    void fail(String msg);
}
