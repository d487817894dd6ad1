/*
 * Callbacks for a rewarded video's load result, start, click, completion and close; RewardVideo
 * calls them from its ad SDK callbacks, and a failure carries a text reason.
 */
package com.solnevik.pangle.callback;

public interface RewardedAdListener {
  void onRewardedVideoLoadSuccess();

  void onRewardedVideoLoadFailure(String error);

  void onRewardedVideoCompleted();

  void onRewardedVideoClicked();

  /**
   * 视频 开始播放
   */
  void onRewardedVideoStarted();

  /**
   * 视频 关闭
   */
  void onRewardedVideoClosed();
}
