/*
 * Wraps the AppLovin MAX SDK to load and show one banner, one interstitial and one rewarded ad for
 * a single activity, and forwards load, display and reward events to a registered
 * AdmobManagerCallback. A lazily created shared instance holds the activity, the ad objects and
 * the per-format retry counters that the SDK listeners update. Callers register the callback, then
 * call initialize, then loadAll or the individual load methods, because every load uses the stored
 * activity. Failed interstitial and rewarded loads are retried on background timers with growing
 * delays, and those ad objects reload themselves after each hide or display failure.
 */
package com.elmera.nagumubiji.applovin;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.facebook.ads.AdSettings;
import com.elmera.nagumubiji.R;
import com.elmera.nagumubiji.admob.AdmobManagerCallback;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class AppLovinManager {
    /**
     * Created on the first getInstance call and returned by every later call, so all callers share
     * one set of ad objects and counters.
     */
    public static AppLovinManager _instance;
    public static AppLovinManager getInstance() {
        if (_instance == null) {
            _instance = new AppLovinManager();
        }
        return _instance;
    }
    private Activity _activity;
    private String _bannerKey = "YOUR_BANNER_AD_UNIT_ID";
    private String _interstitialKey = "";
    private String _rewardedKey = "YOUR_REWARDED_AD_UNIT_ID";
    private MaxAdView _adView;
    private MaxInterstitialAd _interstitialAd;
    private MaxRewardedAd _rewardedAd;

    /**
     * Counts consecutive failed loads per format, and a successful load resets the count to zero.
     * The banner counter is only ever reset, because banner failures are not retried here.
     */
    private int _bannerRetryCounter = 0;
    private int _interstitialRetryCounter = 0;
    private int _rewardedRetryCounter = 0;

    /**
     * Limits for the retry helpers: once a counter reaches 30, no further reload is scheduled, so
     * at most 29 timed retries follow an unbroken run of failures.
     */
    private int _bannerRetryMaxCount = 30;
    private int _interstitialRetryMaxCount = 30;
    private int _rewardedRetryMaxCount = 30;

    private String TAG = "MainAdmob-AppLovinManager";

    /**
     * Stays null until registerCallback is called, and every forwarding site checks it, so events
     * that arrive before registration are dropped.
     */
    private AdmobManagerCallback _applovinManagerCallback = null;
    public void registerCallback(AdmobManagerCallback callback) {
        _applovinManagerCallback = callback;
    }

    /**
     * Must run before any load method, because each one builds its ad object against the activity
     * stored here. Completion is reported only if a callback is already registered when the SDK
     * finishes.
     */
    public void initialize(Activity activity) {
        _activity = activity;

        // Passes an empty array of data processing options to the Facebook Audience Network
        // settings before the SDK starts.
        AdSettings.setDataProcessingOptions(new String[] {});

        // The mediation provider is set on the SDK instance before initializeSdk is called with
        // the same activity as context.
        AppLovinSdk.getInstance( _activity).setMediationProvider( "max" );
        AppLovinSdk.initializeSdk( _activity, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                if (_applovinManagerCallback != null) {
                    _applovinManagerCallback.onInitializationComplete();
                }
            }
        });
    }

    /**
     * Loads only the formats whose key is non-empty. With the interstitial key as declared, an
     * empty string, only the banner and the rewarded ad are requested.
     */
    public void loadAll() {
        if (_bannerKey != null && !"".equals(_bannerKey)) loadBanner();
        if (_interstitialKey != null && !"".equals(_interstitialKey)) loadInterstitial();
        if (_rewardedKey != null && !"".equals(_rewardedKey)) loadRewarded();
    }

    public void loadBanner() {
        Log.i(TAG, "loadBanner");
        if (_bannerKey == null || "".equals(_bannerKey)) {
            Log.i(TAG, "loadBanner _bannerKey = null");
            return;
        }

        // Each call builds a new MaxAdView and replaces the field. The view is sized and loaded
        // but not attached, so showBanner must be called to put it on screen.
        _adView = new MaxAdView( _bannerKey, _activity );
        _adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(final MaxAd maxAd) {
                Log.i(TAG, "bannerAd onAdLoaded");

                // If a banner loads while it is not attached to any parent, auto-refresh is
                // paused, with the extra parameter set first. showBanner restarts refresh when it
                // attaches the view.
                if( _adView == null || _adView.getParent() == null )
                {
                    _adView.setExtraParameter( "allow_pause_auto_refresh_immediately", "true" );
                    _adView.stopAutoRefresh();
                }

                _bannerRetryCounter = 0;
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                // A banner load failure is only reported, and unlike the other formats no retry is
                // scheduled.
                Log.i(TAG, "bannerAd onAdLoadFailed " + error.getMessage());
                if (_applovinManagerCallback != null) _applovinManagerCallback.onBannerFailedToLoad(error.getCode(), error.getMessage());
            }

            @Override
            public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error) {
                Log.i(TAG, "bannerAd onAdDisplayFailed " + error.getMessage());
                if (_applovinManagerCallback != null) _applovinManagerCallback.onBannerDisplayFailed(error.getCode(), error.getMessage());
            }

            @Override
            public void onAdClicked(final MaxAd maxAd) {}

            @Override
            public void onAdExpanded(final MaxAd maxAd) {}

            @Override
            public void onAdCollapsed(final MaxAd maxAd) {}

            @Override
            public void onAdDisplayed(final MaxAd maxAd) {}

            @Override
            public void onAdHidden(final MaxAd maxAd) {}
        });

        // The banner fills the width of its parent, takes its height from the banner_height
        // dimension and sits at the bottom center. FrameLayout parameters match the web_frame
        // container it is later added to.
        int heightPx = _activity.getResources().getDimensionPixelSize(R.dimen.banner_height);
        _adView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        _adView.setBackgroundColor(Color.TRANSPARENT);
        _adView.loadAd();

    }

    /**
     * Does nothing if no banner was built or it is already attached, which avoids adding a view
     * that already has a parent, an error in Android. Auto-refresh restarts before attaching
     * because onAdLoaded may have stopped it. Needs a FrameLayout with id web_frame in the
     * activity's layout.
     */
    public void showBanner() {
        if (_adView == null) return;
        if (_adView.getParent() != null) return;
        _adView.startAutoRefresh();
        FrameLayout webViewFrame = _activity.findViewById(R.id.web_frame);
        webViewFrame.addView(_adView);
    }

    /**
     * Detaches the banner from web_frame but keeps the view object, so a later showBanner can
     * reattach it without reloading.
     */
    public void hideBanner() {
        if (_adView == null) return;
        if (_adView.getParent() == null) return;
        FrameLayout webViewFrame = _activity.findViewById(R.id.web_frame);
        webViewFrame.removeView(_adView);
    }

    public void loadInterstitial() {
        Log.i(TAG, "loadInterstitial");
        if (_interstitialKey == null || "".equals(_interstitialKey)) {
            Log.i(TAG, "loadInterstitial _interstitialKey = null");
            return;
        }

        // A fresh MaxInterstitialAd replaces any earlier one, and the listener below reuses this
        // same object for every reload.
        _interstitialAd = new MaxInterstitialAd( _interstitialKey, _activity );
        _interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(final MaxAd maxAd) {
                Log.i(TAG, "interstitialAd onAdLoaded");
                _interstitialRetryCounter = 0;
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                // Reports the failure, then hands off to the backoff retry instead of reloading at
                // once.
                Log.i(TAG, "interstitialAd onAdLoadFailed" + error.getMessage());
                if (_applovinManagerCallback != null) {
                    _applovinManagerCallback.onInterstitialFailedToLoad(error.getCode(), error.getMessage());
                }
                delayCallLoadInterstitial();
            }

            @Override
            public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error) {
                Log.d(TAG, "interstitialAd onAdDisplayFailed.");
                if (_applovinManagerCallback != null) {
                    _applovinManagerCallback.onInterstitialFailedToShowFullScreenContent(error.getCode(), error.getMessage());
                }
                // A display failure reloads immediately and bypasses the retry counter.
                _interstitialAd.loadAd();
            }

            @Override
            public void onAdDisplayed(final MaxAd maxAd) {
                Log.d(TAG, "interstitialAd onAdDisplayed.");
            }

            @Override
            public void onAdHidden(final MaxAd maxAd) {
                Log.d(TAG, "interstitialAd onAdHidden.");
                // Reloading after the ad closes prepares the next interstitial for
                // showInterstitial.
                _interstitialAd.loadAd();
            }

            @Override
            public void onAdClicked(final MaxAd maxAd) {}
        });
        _interstitialAd.loadAd();

    }

    private void delayCallLoadInterstitial() {
        // Increments the counter first, then computes a delay of 2 raised to min(6, counter)
        // seconds: the first failure waits 2 s, the third 8 s, and the sixth and every later one
        // 64 s. The reload runs on the Timer's own background thread, and each call starts a new
        // Timer.
        _interstitialRetryCounter++;
        if (_interstitialRetryCounter >= _interstitialRetryMaxCount) return;

        long delayMilliseconds = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, _interstitialRetryCounter)));
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                _interstitialAd.loadAd();
            }
        }, delayMilliseconds);
    }

    public void showInterstitial() {
        // Shows an ad only when the SDK reports it ready. Otherwise it just logs and sends no
        // callback, unlike showRewardedVideo.
        if (_interstitialAd != null && _interstitialAd.isReady()) {
            _interstitialAd.showAd();
        } else {
            Log.i(TAG, "Interstitial did not load");
        }
    }

    public void loadRewarded() {
        Log.i(TAG, "loadRewarded");
        if (_rewardedKey == null || "".equals(_rewardedKey)) {
            Log.i(TAG, "loadRewarded _rewardedKey = null");
            return;
        }

        // The rewarded ad comes from the SDK's getInstance for this key and activity rather than
        // from a constructor.
        _rewardedAd = MaxRewardedAd.getInstance( _rewardedKey, _activity );
        _rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(final MaxAd maxAd) {
                Log.d(TAG, "RewardedAd onAdLoaded onAdLoaded");
                _rewardedRetryCounter = 0;
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                // Uses the same backoff as the interstitial, through delayCallLoadRewarded.
                Log.d(TAG, "RewardedAd onAdLoadFailed " + error.getMessage());
                if (_applovinManagerCallback != null) _applovinManagerCallback.onRewardedFailedToLoad(error.getCode(), error.getMessage());
                delayCallLoadRewarded();
            }

            @Override
            public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error) {
                // SDK display failures pass false as the last argument, while showRewardedVideo
                // passes true when no ad was ready.
                if (_applovinManagerCallback != null) _applovinManagerCallback.onRewardedFailedToShowFullScreenContent(error.getCode(), error.getMessage(), false);
                _rewardedAd.loadAd();
            }

            @Override
            public void onAdDisplayed(final MaxAd maxAd) {
                Log.d(TAG, "RewardedAd onAdDisplayed onAdDisplayed");
            }

            @Override
            public void onAdHidden(final MaxAd maxAd) {
                Log.d(TAG, "RewardedAd onAdHidden onAdHidden");
                // The dismissal is reported before the reload starts, so the caller learns the ad
                // closed even if the next load fails.
                if (_applovinManagerCallback != null) _applovinManagerCallback.onRewardedDismissedFullScreenContent();
                _rewardedAd.loadAd();
            }

            @Override
            public void onAdClicked(final MaxAd maxAd) {}

            @Override
            public void onUserRewarded(final MaxAd maxAd, final MaxReward maxReward) {
                // Rewarded ad was displayed and user should receive the reward
                Log.d(TAG,  "The user earned the reward." );
                // The reward's amount and label are forwarded as the SDK gives them, with no
                // checks here.
                int rewardAmount = maxReward.getAmount();
                String rewardType = maxReward.getLabel();

                if (_applovinManagerCallback != null) _applovinManagerCallback.onUserEarnedReward(rewardAmount, rewardType);
            }

            @Override
            public void onRewardedVideoStarted(final MaxAd maxAd) {}

            @Override
            public void onRewardedVideoCompleted(final MaxAd maxAd) {}
        });
        _rewardedAd.loadAd();

    }

    private void delayCallLoadRewarded() {
        // Mirrors delayCallLoadInterstitial with the rewarded counter, giving delays of 2, 4, 8,
        // 16 and 32 seconds and then 64 seconds. Nothing is scheduled once the counter reaches 30.
        _rewardedRetryCounter++;
        if (_rewardedRetryCounter >= _rewardedRetryMaxCount) return;

        long delayMilliseconds = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, _rewardedRetryCounter)));
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                _rewardedAd.loadAd();
            }
        }, delayMilliseconds);
    }

    public void showRewardedVideo() {
        // When no ad is ready, the failure is reported with code 1001 after 100 ms on a Timer
        // thread rather than inside this call, and only if a callback is registered. No load is
        // started here.
        if (_rewardedAd != null && _rewardedAd.isReady()) {
            _rewardedAd.showAd();
        } else {
            if (_applovinManagerCallback != null) {
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        _applovinManagerCallback.onRewardedFailedToShowFullScreenContent(1001, "The rewarded ad wasn't ready yet.", true);
                    }
                }, 100);
            }
        }
    }


}
