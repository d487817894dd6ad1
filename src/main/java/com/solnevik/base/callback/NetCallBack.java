/*
 * Network result listener: success gets a string, failed a failure string.
 */
package com.solnevik.base.callback;

public interface NetCallBack {
    void success(String s);
    void failed(String failed);
}
