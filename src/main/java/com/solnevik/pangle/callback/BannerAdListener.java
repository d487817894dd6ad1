/*
 * Callbacks for a banner ad's load success, load failure and click.
 */
package com.solnevik.pangle.callback;

public interface BannerAdListener {
  void onBannerLoaded();

  void onBannerFailed(String error);

  void onBannerClicked();
}
