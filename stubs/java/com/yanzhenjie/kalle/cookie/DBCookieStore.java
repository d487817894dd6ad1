// Stand-in for Kalle's DBCookieStore: only holds the context it is given (no cookies are kept).
package com.yanzhenjie.kalle.cookie;

import android.content.Context;

public class DBCookieStore {

    private final Context context;

    private DBCookieStore(Context context) {
        this.context = context;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public DBCookieStore build() {
            return new DBCookieStore(context);
        }
    }
}
