/*
 * Loads, shows and reloads three Google Mobile Ads formats for one stored activity: a banner
 * placed bottom-centre in the web_frame layout, an interstitial and a rewarded ad. Each format
 * follows the same cycle. A load method sends a request; on success the callback stores the ad and
 * resets that format's retry counter. On failure it notifies the registered AdmobManagerCallback
 * and calls that format's delayCall method, which retries after a growing delay until the maximum
 * count is reached. registerCallback should come before initialize to receive the initialization
 * event, and initialize must come before loadAll and the show methods because they use the stored
 * activity.
 */
package com.elmera.nagumubiji.admob;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.elmera.nagumubiji.R;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class AdmobManager {
    /**
     * Shared instance, created lazily by getInstance on its first call.
     */
    public static AdmobManager _instance = null;

    private Activity _activity;

    /**
     * Non-null once loadBanner has created a view; set back to null when that banner fails to
     * load, so showBanner and hideBanner then do nothing.
     */
    private AdView _adView;
    /**
     * Non-null only while a loaded interstitial is waiting to be shown; cleared on dismissal or on
     * a show failure.
     */
    private InterstitialAd _interstitialAd;
    /**
     * Non-null only while a loaded rewarded ad is ready; loadRewarded skips its request while this
     * is set.
     */
    private RewardedAd _rewardedAd;

    /**
     * Ad unit ids; loadAll and each load method skip a format whose id is null or empty.
     */
    private String _bannerKey = "ca-app-pub-0000000000000000/BANNER_UNIT_ID";
    private String _interstitialKey = "";
    private String _rewardedKey = "ca-app-pub-0000000000000000/REWARDED_UNIT_ID";

    /**
     * Count consecutive failures since the last successful load, including show failures for
     * interstitial and rewarded ads.
     */
    private int _bannerRetryCounter = 0;
    private int _interstitialRetryCounter = 0;
    private int _rewardedRetryCounter = 0;

    /**
     * With a limit of 3, retries are scheduled after the first and second failures, and the third
     * failure ends retrying with a WithAllTry notification.
     */
    private int _bannerRetryMaxCount = 3;
    private int _interstitialRetryMaxCount = 3;
    private int _rewardedRetryMaxCount = 3;

    private String TAG = "MainAdmob-" + this.getClass().getSimpleName();

    /**
     * Single listener: registering again replaces the previous one, and every use below checks it
     * for null first.
     */
    private AdmobManagerCallback _admobManagerCallback = null;

    public static AdmobManager getInstance(){
        if(_instance == null){
            _instance = new AdmobManager();
        }

        return _instance;
    }

    public void registerCallback(AdmobManagerCallback callback){
        _admobManagerCallback = callback;
    }

    public void initialize(Activity activity){
        _activity = activity;

        // MobileAds.initialize runs asynchronously and its completion listener is empty, so
        // nothing here waits for the SDK to finish.
        MobileAds.initialize(_activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Fires right after the initialization request is issued, not when the SDK reports
        // completion, and in the same call stack as initialize.
        if (_admobManagerCallback != null) {
            _admobManagerCallback.onInitializationComplete();
        }
    }

    /**
     * Starts independent loads for each configured format; their results arrive later through the
     * SDK callbacks.
     */
    public void loadAll(){
        if(_bannerKey != null && !"".equals(_bannerKey)) {
            loadBanner();
        }

        if(_interstitialKey != null && !"".equals(_interstitialKey)) {
            loadInterstitial();
        }

        if(_rewardedKey != null && !"".equals(_rewardedKey)){
            loadRewarded();
        }

    }

    /**
     * Creates a fresh AdView on every call, replacing _adView, and loads it off-screen; the view
     * is added to the layout only by showBanner.
     */
    private void loadBanner(){
        Log.i(TAG,"loadBanner");

        if(_bannerKey == null || "".equals(_bannerKey)){
            Log.i(TAG,"loadBanner _bannerKey = null");
            return;
        }


                    _adView = new AdView(_activity);
                    _adView.setAdSize(AdSize.BANNER);
                    _adView.setAdUnitId(_bannerKey);
        _adView.setBackgroundColor(Color.TRANSPARENT);
                    _adView.setAdListener(new AdListener() {

                        @Override
                        public void onAdLoaded() {
                            Log.i(TAG,"bannerAd onAdLoaded");
                            _bannerRetryCounter = 0;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            Log.i(TAG,"bannerAd onAdFailedToLoad " + adError.getMessage());

                            // A banner that was already shown is detached from web_frame before it
                            // is destroyed, so no dead view is left on screen.
                            if (_adView.getParent() != null) {
                                FrameLayout webFrame = _activity.findViewById(R.id.web_frame);
                                webFrame.removeView(_adView);
                            }

                            _adView.destroy();
                            // Dropping the reference keeps showBanner from attaching a destroyed
                            // view until a retry creates a new one.
                            _adView = null;

                            if (_admobManagerCallback != null) {
                                _admobManagerCallback.onBannerFailedToLoad(adError.getCode(), adError.getMessage());
                            }

                            delayCallLoadBanner();
                        }

                        @Override
                        public void onAdOpened() {
                            // Code to be executed when an ad opens an overlay that
                            // covers the screen.
                        }

                        @Override
                        public void onAdClicked() {
                        }

                        @Override
                        public void onAdClosed() {
                            // Code to be executed when the user is about to return
                            // to the app after tapping on an ad.
                        }

                    });

                    AdRequest adRequest = new AdRequest.Builder().build();

                    // Start loading the ad in the background.
                    _adView.loadAd(adRequest);



    }

    private void delayCallLoadBanner(){
        // The counter is incremented before the check, so the limit counts this failure too.
        _bannerRetryCounter++;

        if(_bannerRetryCounter >= _bannerRetryMaxCount){
            if (_admobManagerCallback != null) {
                _admobManagerCallback.onBannerFailedToLoadWithAllTry();
            }

            return;
        }

        // The delay is 2 to the power of the counter, in seconds: counter 1 gives 2000 ms and
        // counter 2 gives 4000 ms. Math.min caps the exponent at 6 (64000 ms) if the limit is ever
        // raised past 6.
        long delayTime = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, _bannerRetryCounter)));
        Log.i(TAG,"delayCallLoadBanner " + delayTime);

        // Posting to the main looper makes the retried loadBanner, which builds a view, run on the
        // UI thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        }, delayTime);
    }

    public void showBanner(){
        if(_adView == null) {
            return;
        }

        // Adding only when the banner has no parent makes repeated showBanner calls harmless;
        // adding a view that already has a parent would throw.
        if (_adView.getParent() == null) {
            FrameLayout webFrame = _activity.findViewById(R.id.web_frame);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER);
            webFrame.addView(_adView, layoutParams);
        }
    }

    public void hideBanner(){
        if(_adView == null) {
            return;
        }

        // The view is only detached, not destroyed, so a later showBanner can reattach the same
        // loaded banner without a new request.
        if (_adView.getParent() != null) {
            FrameLayout webFrame = _activity.findViewById(R.id.web_frame);
            webFrame.removeView(_adView);
        }
    }

    private void loadInterstitial(){
        Log.i(TAG,"loadInterstitial");

        if(_interstitialKey == null || "".equals(_interstitialKey)){
            Log.i(TAG,"loadInterstitial _interstitialKey = null");
            return;
        }

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(_activity, _interstitialKey, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The ad is stored before its full-screen callback is attached; both steps
                        // happen before showInterstitial can use it.
                        _interstitialAd = interstitialAd;
                        Log.i(TAG, "interstitialAd onAdLoaded");
                        _interstitialRetryCounter = 0;
                        _interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                _interstitialAd = null;
                                Log.d("TAG", "interstitialAd The ad was dismissed.");

                                // After a dismissal the next interstitial is requested straight
                                // away, with no delay and no change to the retry counter.
                                loadInterstitial();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                _interstitialAd = null;
                                Log.d("TAG", "interstitialAd The ad failed to show.");

                                if (_admobManagerCallback != null) {
                                    _admobManagerCallback.onInterstitialFailedToShowFullScreenContent(adError.getCode(), adError.getMessage());
                                }

                                // A show failure goes through the same backoff as a load failure
                                // and counts toward the same limit.
                                delayCallLoadInterstitial();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.d("TAG", "interstitialAd The ad was shown.");
                            }

                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i(TAG, "interstitialAd onAdFailedToLoad " + loadAdError.getMessage());
                        // Cleared so showInterstitial does not reuse an ad that failed to load.
                        _interstitialAd = null;

                        if (_admobManagerCallback != null) {
                            _admobManagerCallback.onInterstitialFailedToLoad(loadAdError.getCode(), loadAdError.getMessage());
                        }

                        delayCallLoadInterstitial();
                    }
                });

    }

    private void delayCallLoadInterstitial(){
        _interstitialRetryCounter++;

        if(_interstitialRetryCounter >= _interstitialRetryMaxCount){
            if (_admobManagerCallback != null) {
                _admobManagerCallback.onInterstitialFailedToLoadWithAllTry();
            }

            return;
        }

        long delayTime = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, _interstitialRetryCounter)));
        Log.i(TAG,"delayCallLoadInterstitial " + delayTime);

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                loadInterstitial();
            }
        }, delayTime);
    }

    /**
     * When no interstitial is ready this only logs; unlike the rewarded path, it sends no
     * callback.
     */
    public void showInterstitial(){
        if (_interstitialAd != null) {
            _interstitialAd.show(_activity);
        } else {
            Log.i(TAG, "Interstitial did not load");
        }
    }

    private void loadRewarded(){
        Log.i(TAG,"loadRewarded");

        if(_rewardedKey == null || "".equals(_rewardedKey)){
            Log.i(TAG,"loadRewarded _rewardedKey = null");
            return;
        }


                    // This guard lets repeated loadRewarded calls leave a ready ad in place. The
                    // dismissal and show-failure handlers null the field first, so their reloads
                    // still send a request.
                    if (_rewardedAd == null) {

                        AdRequest adRequest = new AdRequest.Builder().build();

                        RewardedAd.load(_activity, _rewardedKey,
                                adRequest, new RewardedAdLoadCallback() {
                                    @Override
                                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                        Log.d(TAG, "RewardedAd onAdFailedToLoad " + loadAdError.getMessage());
                                        _rewardedAd = null;

                                        if (_admobManagerCallback != null) {
                                            _admobManagerCallback.onRewardedFailedToLoad(loadAdError.getCode(), loadAdError.getMessage());
                                        }

                                        delayCallLoadRewarded();
                                    }

                                    @Override
                                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                                        _rewardedAd = rewardedAd;
                                        Log.d(TAG, "RewardedAd onAdLoaded onAdLoaded");
                                        // Success resets the backoff, so a later failure sequence
                                        // starts again at a 2-second delay.
                                        _rewardedRetryCounter = 0;
                                    }
                                });
                    }



    }

    private void delayCallLoadRewarded(){
        _rewardedRetryCounter++;

        if(_rewardedRetryCounter >= _rewardedRetryMaxCount){
            if (_admobManagerCallback != null) {
                _admobManagerCallback.onRewardedFailedToLoadWithAllTry();
            }

            return;
        }

        long delayTime = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, _rewardedRetryCounter)));
        Log.i(TAG,"delayCallLoadRewarded " + delayTime);

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                loadRewarded();
            }
        }, delayTime);
    }

    public void showRewardedVideo(){

                    // With no ready ad, the caller gets code 1001 with isNotReady true. A
                    // java.util.Timer sends it after 100 ms on the timer's own background thread,
                    // so it arrives after this method returns and off the main thread.
                    if (_rewardedAd == null) {
                        if (_admobManagerCallback != null) {
                            TimerTask task = new TimerTask() {
                                @Override
                                public void run() {
                                    _admobManagerCallback.onRewardedFailedToShowFullScreenContent(1001, "The rewarded ad wasn't ready yet.", true);
                                }
                            };

                            Timer timer = new Timer();
                            timer.schedule(task, 100);
                        }

                        Log.d(TAG, "The rewarded ad wasn't ready yet.");

                        return;
                    }

                    // The full-screen callback is attached again before every show because each
                    // loaded RewardedAd is a new object.
                    _rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {


                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when ad is shown.
                            Log.d(TAG, "RewardedAd onAdShowedFullScreenContent onAdShowedFullScreenContent");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when ad fails to show.
                            Log.d(TAG, "RewardedAd onAdFailedToShowFullScreenContent onAdFailedToShowFullScreenContent");

                            // The failed ad is dropped, and delayCallLoadRewarded below schedules
                            // a replacement with backoff.
                            _rewardedAd = null;

                            if (_admobManagerCallback != null) {
                                _admobManagerCallback.onRewardedFailedToShowFullScreenContent(adError.getCode(), adError.getMessage(), false);
                            }

                            delayCallLoadRewarded();
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when ad is dismissed.
                            // Set the ad reference to null so you don't show the ad a second time.
                            _rewardedAd = null;
                            Log.d(TAG, "RewardedAd onAdDismissedFullScreenContent onAdDismissedFullScreenContent");
                            loadRewarded();

                            if (_admobManagerCallback != null) {
                                _admobManagerCallback.onRewardedDismissedFullScreenContent();
                            }
                        }


                    });

                    // The reward listener is separate from dismissal, so reward and dismissal
                    // reach the callback as two separate events.
                    _rewardedAd.show(_activity, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            // Handle the reward.
                            Log.d(TAG, "The user earned the reward.");
                            int rewardAmount = rewardItem.getAmount();
                            String rewardType = rewardItem.getType();

                            if (_admobManagerCallback != null) {
                                _admobManagerCallback.onUserEarnedReward(rewardAmount, rewardType);
                            }
                        }
                    });


    }
}
