/*
 * Picks the app's root storage directory, preferring app-specific external storage and falling
 * back to internal files.
 */
package com.solnevik.base.utils;

import android.content.Context;

import java.io.File;

/**
 * 文件路径工具
 */
public class FileUtils {

    /**
     * 应用的根目录：外部存储的应用私有目录，没有时用内部 files 目录
     */
    public static File getAppRootPath(Context context) {
        // Null when external storage is not available.
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }
}
