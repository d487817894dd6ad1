/*
 * Resource and size helpers: resources are resolved by name at run time against the app's own
 * package, and dp values are converted with the display density.
 */
package com.solnevik.base.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 资源与尺寸工具（资源按名字查找）
 */
public class UIUtils {

    /**
     * 按名字读取字符串资源，没有时返回 ""
     */
    public static String getString(Context context, String name) {
        int id = getResId(context, name, "string");
        // getIdentifier gives 0 for an unknown name, and that maps to "".
        return id == 0 ? "" : context.getString(id);
    }

    /**
     * 按名字和类型（layout、id、drawable...）取资源id，没有时为0
     */
    public static int getResId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 15dp at density 1.5 gives 22.5 +
        // 0.5 = 23 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 屏幕宽度，单位dp
     */
    public static float getScreenWidthDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Example: 1080 px at density 2.75 is about 392.7 dp.
        return dm.widthPixels / dm.density;
    }
}
