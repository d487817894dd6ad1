/*
 * Downloads an APK with HttpURLConnection on a new background thread, writes it to update.apk in
 * AppConfig's download directory, and then opens the system installer on it. Every
 * DownloadCallBack call is posted to the main looper in the order it was made: onStart, onProgress
 * for each new whole percent, then onFinish or onException, and onEnd last.
 */
package com.solnevik.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.solnevik.base.callback.DownloadCallBack;
import com.solnevik.base.config.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 安装包下载，下载完成后调起系统安装
 */
public class DownloadUtil {

    /**
     * A fixed name, so each download overwrites the previous file.
     */
    private static final String APK_NAME = "update.apk";

    /**
     * 在子线程下载 url 到 AppConfig 的下载目录，回调都在主线程
     */
    public static void downloadApk(final Activity activity, final String url, final DownloadCallBack callBack) {
        // A single main-looper handler keeps all callbacks in the order they were posted.
        final Handler handler = new Handler(Looper.getMainLooper());
        // Posted before the thread starts, so onStart runs before any progress callback.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    File dir = new File(AppConfig.get(activity.getApplication()).PATH_APP_DOWNLOAD);
                    // The result is ignored; if the directory cannot be made, opening the file
                    // fails and the error goes to onException.
                    dir.mkdirs();
                    final File file = new File(dir, APK_NAME);
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // This is -1 when the server sends no length, and then progress stays at 0.
                    final long total = connection.getContentLength();
                    try (InputStream in = connection.getInputStream();
                         OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        long current = 0;
                        int lastProgress = -1;
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            current += len;
                            // Example: with total 2,000,000 and current 30,000, progress is 30,000
                            // * 100 / 2,000,000 = 1. The multiplication is done in long, so large
                            // files do not overflow.
                            final int progress = total > 0 ? (int) (current * 100 / total) : 0;
                            // Posts only when the whole percent changes, so a download makes at
                            // most about 101 progress callbacks however small the reads are. With
                            // an unknown length there is just one, at 0.
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                // Copied into a final local because the runnable runs later, while
                                // current keeps changing.
                                final long currentSize = current;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callBack.onProgress(progress, currentSize, total);
                                    }
                                });
                            }
                        }
                    }
                    // Posted after try-with-resources has closed the streams, so the file is fully
                    // written before onFinish and the install.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFinish(file.getAbsolutePath());
                            installApk(activity, file);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onException(e);
                        }
                    });
                } finally {
                    // Runs on both success and failure, so onEnd is always posted after onFinish
                    // or onException.
                    if (connection != null) connection.disconnect();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onEnd();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 交给系统安装器
     */
    private static void installApk(Context context, File file) {
        // The authority is the package name plus ".fileprovider", which must match a FileProvider
        // declared for the app whose paths cover the download directory.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI; NEW_TASK allows the start from a
        // context that is not an activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
