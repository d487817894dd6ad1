// Stand-in for Kalle's LoggerInterceptor: only holds the tag and switch it is given.
package com.yanzhenjie.kalle.connect.http;

public class LoggerInterceptor {

    private final String tag;
    private final boolean enable;

    public LoggerInterceptor(String tag, boolean enable) {
        this.tag = tag;
        this.enable = enable;
    }
}
