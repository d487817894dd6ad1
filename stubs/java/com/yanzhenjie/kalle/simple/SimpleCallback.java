// Stand-in for Kalle's SimpleCallback: receives the converted response, or the exception of a failed request (logged by default).
package com.yanzhenjie.kalle.simple;

import android.util.Log;

public abstract class SimpleCallback<S> {

    public abstract void onResponse(SimpleResponse<S, String> response);

    public void onException(Exception e) {
        Log.e("Kalle", "request failed", e);
    }
}
