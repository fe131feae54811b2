/*
 * Routes each ad format to either AdmobManager or AppLovinManager. Every format starts on AdMob,
 * and a format moves to AppLovin once AdMob exhausts its retries for it; nothing in this class
 * moves it back. initialize installs forwarding callbacks on both managers that pass events on to
 * the callback registered here, then initializes AdMob and starts its loads, and finally
 * initializes AppLovin. The forwarders call _admobManagerCallback without a null check, so
 * registerCallback must be called before initialize.
 */
package com.elmera.nagumubiji.admob;

import android.app.Activity;

import com.elmera.nagumubiji.applovin.AppLovinManager;

public class MainAdmobManager {
    /**
     * Distinct markers that are compared only for equality to choose a backend per format.
     */
    private static final int ADMOB = 0x107;
    private static final int APPLOVIN = 0x108;

    public static MainAdmobManager _instance = null;

    private Activity _activity;

    /**
     * Only the WithAllTry handlers below change these targets, and they only ever set them to
     * APPLOVIN.
     */
    private int _bannerTarget = ADMOB;
    private int _interstitialTarget = ADMOB;
    private int _rewardedTarget = ADMOB;

    private String TAG = "MainAdmob-" + this.getClass().getSimpleName();

    private AdmobManagerCallback _admobManagerCallback = null;

    public static MainAdmobManager getInstance(){
        if(_instance == null){
            _instance = new MainAdmobManager();
        }

        return _instance;
    }

    public void registerCallback(AdmobManagerCallback callback){
        _admobManagerCallback = callback;
    }

    public void initialize(Activity activity){
        _activity = activity;

        // Registered before AdmobManager.initialize because that method fires
        // onInitializationComplete synchronously, and the forwarder must already be in place.
        AdmobManager.getInstance().registerCallback(new AdmobManagerCallback() {
            @Override
            public void onInitializationComplete() {
                _admobManagerCallback.onInitializationComplete();
            }

            @Override
            public void onBannerFailedToLoad(int errCode, String errMessage) {
                _admobManagerCallback.onBannerFailedToLoad(errCode, errMessage);
            }

            @Override
            public void onBannerDisplayFailed(int errCode, String errMessage){
                _admobManagerCallback.onBannerDisplayFailed(errCode, errMessage);
            };

            @Override
            public void onInterstitialFailedToLoad(int errCode, String errMessage) {
                _admobManagerCallback.onInterstitialFailedToLoad(errCode, errMessage);
            }

            @Override
            public void onInterstitialFailedToShowFullScreenContent(int errCode, String errMessage) {
                _admobManagerCallback.onInterstitialFailedToShowFullScreenContent(errCode, errMessage);
            }

            @Override
            public void onRewardedFailedToLoad(int errCode, String errMessage) {
                _admobManagerCallback.onRewardedFailedToLoad(errCode, errMessage);
            }

            @Override
            public void onRewardedFailedToShowFullScreenContent(int errCode, String errMessage, boolean isNotReady) {
                _admobManagerCallback.onRewardedFailedToShowFullScreenContent(errCode, errMessage, isNotReady);
            }

            @Override
            public void onRewardedDismissedFullScreenContent() {
                _admobManagerCallback.onRewardedDismissedFullScreenContent();
            }

            @Override
            public void onUserEarnedReward(int rewardAmount, String rewardType) {
                _admobManagerCallback.onUserEarnedReward(rewardAmount, rewardType);
            }

            @Override
            public void onBannerFailedToLoadWithAllTry(){
                // The super calls run the base class's empty bodies, so they have no effect.
                super.onBannerFailedToLoadWithAllTry();

                // Detaches any attached AdMob banner before the target flips, since hideBanner
                // calls after the flip go to AppLovin.
                AdmobManager.getInstance().hideBanner();
                _bannerTarget = APPLOVIN;
                // Once the target is switched, showBanner and hideBanner calls go to AppLovin; the
                // switch also starts AppLovin's banner load.
                AppLovinManager.getInstance().loadBanner();
            };

            @Override
            public void onInterstitialFailedToLoadWithAllTry(){
                super.onInterstitialFailedToLoadWithAllTry();

                // The switch applies immediately, so showInterstitial uses AppLovin even while its
                // first load is still running.
                _interstitialTarget = APPLOVIN;
                AppLovinManager.getInstance().loadInterstitial();
            };

            @Override
            public void onRewardedFailedToLoadWithAllTry(){
                super.onRewardedFailedToLoadWithAllTry();

                _rewardedTarget = APPLOVIN;
                AppLovinManager.getInstance().loadRewarded();
            };

        });
        AdmobManager.getInstance().initialize(_activity);
        // Loads start right after the initialization request, without waiting for the SDK to
        // report completion.
        AdmobManager.getInstance().loadAll();


        // This forwarder overrides no WithAllTry method, so exhausted AppLovin retries reach only
        // the empty base bodies and are not passed on. It also forwards onInitializationComplete,
        // so the registered callback may get that event from each backend.
        AppLovinManager.getInstance().registerCallback(new AdmobManagerCallback() {
            @Override
            public void onInitializationComplete() {
                _admobManagerCallback.onInitializationComplete();
            }

            @Override
            public void onBannerFailedToLoad(int errCode, String errMessage) {
                _admobManagerCallback.onBannerFailedToLoad(errCode, errMessage);
            }

            @Override
            public void onBannerDisplayFailed(int errCode, String errMessage){
                _admobManagerCallback.onBannerDisplayFailed(errCode, errMessage);
            };

            @Override
            public void onInterstitialFailedToLoad(int errCode, String errMessage) {
                _admobManagerCallback.onInterstitialFailedToLoad(errCode, errMessage);
            }

            @Override
            public void onInterstitialFailedToShowFullScreenContent(int errCode, String errMessage) {
                _admobManagerCallback.onInterstitialFailedToShowFullScreenContent(errCode, errMessage);
            }

            @Override
            public void onRewardedFailedToLoad(int errCode, String errMessage) {
                _admobManagerCallback.onRewardedFailedToLoad(errCode, errMessage);
            }

            @Override
            public void onRewardedFailedToShowFullScreenContent(int errCode, String errMessage, boolean isNotReady) {
                _admobManagerCallback.onRewardedFailedToShowFullScreenContent(errCode, errMessage, isNotReady);
            }

            @Override
            public void onRewardedDismissedFullScreenContent() {
                _admobManagerCallback.onRewardedDismissedFullScreenContent();
            }

            @Override
            public void onUserEarnedReward(int rewardAmount, String rewardType) {
                _admobManagerCallback.onUserEarnedReward(rewardAmount, rewardType);
            }

        });
        // AppLovin is only initialized here; in this class its loads start only from the AdMob
        // fallback handlers.
        AppLovinManager.getInstance().initialize(_activity);
    }

    /**
     * Each show or hide call goes to whichever backend currently owns that format, so callers
     * never need to know about the fallback.
     */
    public void showBanner(){
        if(_bannerTarget == ADMOB){
            AdmobManager.getInstance().showBanner();
        }
        else{
            AppLovinManager.getInstance().showBanner();
        }
    }

    public void hideBanner(){
        if(_bannerTarget == ADMOB){
            AdmobManager.getInstance().hideBanner();
        }
        else{
            AppLovinManager.getInstance().hideBanner();
        }
    }

    public void showInterstitial(){
        if(_interstitialTarget == ADMOB){
            AdmobManager.getInstance().showInterstitial();
        }
        else{
            AppLovinManager.getInstance().showInterstitial();
        }
    }

    public void showRewardedVideo(){
        if(_rewardedTarget == ADMOB){
            AdmobManager.getInstance().showRewardedVideo();
        }
        else{
            AppLovinManager.getInstance().showRewardedVideo();
        }
    }
}
