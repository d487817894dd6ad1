// Stand-in for Pangle's TTAdDislike: only the callback type the project names.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onCancel();
    }
}
