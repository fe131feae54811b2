/*
 * Listener for ad events. Every method has an empty default body, so subclasses override only the
 * events they need. Error methods receive the SDK error code and message, and the WithAllTry
 * methods fire once a format's consecutive failures reach the retry limit.
 */
package com.elmera.nagumubiji.admob;

public abstract class AdmobManagerCallback {
    public void onInitializationComplete(){};
    public void onBannerFailedToLoad(int errCode, String errMessage){};
    public void onBannerDisplayFailed(int errCode, String errMessage){};
    public void onInterstitialFailedToLoad(int errCode, String errMessage){};
    public void onInterstitialFailedToShowFullScreenContent(int errCode, String errMessage){};
    public void onRewardedFailedToLoad(int errCode, String errMessage){};
    /**
     * isNotReady is true when a show was requested with no loaded ad (code 1001), and false when
     * the SDK failed to show a loaded ad.
     */
    public void onRewardedFailedToShowFullScreenContent(int errCode, String errMessage, boolean isNotReady){};
    public void onRewardedDismissedFullScreenContent(){};
    public void onUserEarnedReward(int rewardAmount, String rewardType){};

    /**
     * Each fires once per exhausted retry sequence; after it, that format is not reloaded with
     * backoff.
     */
    public void onBannerFailedToLoadWithAllTry(){};
    public void onInterstitialFailedToLoadWithAllTry(){};
    public void onRewardedFailedToLoadWithAllTry(){};
}
