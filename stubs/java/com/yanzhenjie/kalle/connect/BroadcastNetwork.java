// Stand-in for Kalle's BroadcastNetwork: only holds the context it is given.
package com.yanzhenjie.kalle.connect;

import android.content.Context;

public class BroadcastNetwork {

    private final Context context;

    public BroadcastNetwork(Context context) {
        this.context = context;
    }
}
