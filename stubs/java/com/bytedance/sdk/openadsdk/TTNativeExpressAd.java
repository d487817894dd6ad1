// Stand-in for Pangle's TTNativeExpressAd: render() reports success with a plain placeholder view (a blue block that reads "广告"); showing an interstitial reports onAdShow then onAdDismiss.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

public class TTNativeExpressAd {

    private final View view;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context) {
        TextView placeholder = new TextView(context);
        placeholder.setText("广告");
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(Color.parseColor("#1E6FD9"));
        placeholder.setPadding(48, 16, 48, 16);
        view = placeholder;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * render reports success at once with size 0 by 0, where Pangle renders the ad asynchronously
     * and may call onRenderFail.
     */
    public void render() {
        listener.onRenderSuccess(view, 0, 0);
    }

    public void showInteractionExpressAd(Activity activity) {
        listener.onAdShow(view, getInteractionType());
        ((AdInteractionListener) listener).onAdDismiss();
    }

    /**
     * 不是下载类广告（4）
     */
    public int getInteractionType() {
        // Fixed at 2 here; Pangle returns the ad's own type.
        return 2;
    }

    public List<FilterWord> getFilterWords() {
        return Collections.singletonList(new FilterWord("不感兴趣"));
    }

    public PersonalizationPrompt getPersonalizationPrompt() {
        return null;
    }

    public void setSlideIntervalTime(int intervalTime) {
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setDislikeDialog(Dialog dialog) {
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void destroy() {
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
