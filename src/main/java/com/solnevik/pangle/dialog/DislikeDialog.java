/*
 * Builds the dialog content as a plain white vertical list with one tappable text row per
 * FilterWord. A tap passes that word to the listener set with setOnDislikeItemClick and then
 * dismisses the dialog, whether or not a listener is set. An empty word list gives a dialog with
 * no rows.
 */
package com.solnevik.pangle.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.solnevik.base.utils.UIUtils;

import java.util.List;

/**
 * 横幅广告的自定义"不喜欢"弹窗：列出广告的屏蔽理由，点击后回调并关闭
 */
public class DislikeDialog extends Dialog {

    /**
     * Read at click time, so it may be set after construction as long as it is set before a row is
     * tapped; when null, taps only close the dialog.
     */
    private OnDislikeItemClick mOnDislikeItemClick;

    /**
     * @param prompt 广告的个性化推荐提示（此弹窗不展示）
     */
    public DislikeDialog(Context context, List<FilterWord> words, PersonalizationPrompt prompt) {
        super(context);
        // 12 dp converted to pixels for the current density, used on all four sides of each row.
        int padding = UIUtils.dip2px(context, 12);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        for (final FilterWord word : words) {
            TextView item = new TextView(context);
            item.setText(word.getName());
            item.setTextSize(16);
            item.setTextColor(Color.BLACK);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnDislikeItemClick != null) {
                        mOnDislikeItemClick.onItemClick(word);
                    }
                    dismiss();
                }
            });
            root.addView(item);
        }
        setContentView(root);
    }

    public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        mOnDislikeItemClick = onDislikeItemClick;
    }

    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }
}
