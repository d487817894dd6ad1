/*
 * Callbacks for an interstitial ad's load, failure, show, click and dismiss; Interstitial calls
 * each one from its matching ad SDK callback.
 */
package com.solnevik.pangle.callback;

public interface InterstitialAdListener {
  void onInterstitialLoaded();

  void onInterstitialFailed(String error);

  void onInterstitialShown();

  void onInterstitialClicked();

  void onInterstitialDismissed();
}
