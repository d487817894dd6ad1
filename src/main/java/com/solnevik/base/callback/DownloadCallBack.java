/*
 * Listener for a download's lifecycle: start, progress with byte counts, end, finish with a URL,
 * cancel, or an exception.
 */
package com.solnevik.base.callback;

/**
 * ════════════════════════════════════════════════════════
 * 下载回调
 */
public interface DownloadCallBack {

  void onStart();

  void onProgress(int progress, long downloadCount, long contentLength);

  void onEnd();

  void onFinish(String url);

  void onCancel();

  void onException(Exception e);
}
