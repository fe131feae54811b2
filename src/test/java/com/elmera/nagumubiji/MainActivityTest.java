/*
 * Runs MainActivity under Robolectric against the stubbed ad SDKs, whose loads answer on the main
 * looper according to the emulated network state, and checks how the ad managers load, show, hide
 * and reload banner, rewarded and interstitial ads. Each test starts the activity through start,
 * which records callback events in _told. Tests then move time by idling the main looper, so
 * posted loads, dismissals and retries happen only when a test lets them. Assertions read either
 * _told or ShadowLog messages counted by logged. The manager singletons are cleared before each
 * test, and again before any second start within one test.
 */
package com.elmera.nagumubiji;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.elmera.nagumubiji.admob.AdmobManager;
import com.elmera.nagumubiji.admob.AdmobManagerCallback;
import com.elmera.nagumubiji.admob.MainAdmobManager;
import com.elmera.nagumubiji.applovin.AppLovinManager;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.AdNetwork;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String EARNED = "earned " + AdNetwork.REWARD_AMOUNT + " " + AdNetwork.REWARD_TYPE;
    private static final String BANNER_FAILED = "bannerFailed " + AdNetwork.NETWORK_ERROR + " " + AdNetwork.NETWORK_ERROR_MESSAGE;
    private static final String REWARDED_FAILED = "rewardedFailed " + AdNetwork.NETWORK_ERROR + " " + AdNetwork.NETWORK_ERROR_MESSAGE;
    /**
     * A failed show with isNotReady true, in start's format; tests expect it when no rewarded ad
     * is loaded.
     */
    private static final String NOT_READY = "rewardedNotShown 1001 true";

    /**
     * Each event reported to the callback registered in start, in arrival order, formatted like
     * the constants above.
     */
    private final List<String> _told = new CopyOnWriteArrayList<>();
    /**
     * The web_frame view of the activity last started, where shown banners are expected as the
     * only child.
     */
    private FrameLayout _webFrame;

    /**
     * Nulls the static instances so each getInstance call builds a fresh manager and no state
     * carries over between tests or between starts.
     */
    @Before
    public void resetManagers() {
        MainAdmobManager._instance = null;
        AdmobManager._instance = null;
        AppLovinManager._instance = null;
    }

    @Test
    public void startShowsWebFrameAndLoadsAdmobBannerAndRewarded() {
        start();
        assertNotNull(_webFrame);
        // Exactly one load of each is expected, because the network Robolectric reports is
        // connected by default.
        assertEquals(1, logged("bannerAd onAdLoaded"));
        assertEquals(1, logged("RewardedAd onAdLoaded onAdLoaded"));
    }

    @Test
    public void bannerGoesToTheBottomOfWebFrameAndHides() {
        start();
        MainAdmobManager.getInstance().showBanner();
        assertTrue(_webFrame.getChildAt(0) instanceof AdView);
        // The banner is expected as child 0, laid out at the bottom centre; after hiding, the
        // frame must be empty.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) _webFrame.getChildAt(0).getLayoutParams()).gravity);

        MainAdmobManager.getInstance().hideBanner();
        assertEquals(0, _webFrame.getChildCount());
    }

    @Test
    public void rewardedVideoRewardsIsDismissedAndReloads() throws Exception {
        start();
        MainAdmobManager.getInstance().showRewardedVideo();
        assertEquals(List.of(EARNED), _told);

        shadowOf(getMainLooper()).runOneTask(); // the user closes the ad; the new one has not loaded yet
        assertEquals(List.of(EARNED, "rewardedDismissed"), _told);
        MainAdmobManager.getInstance().showRewardedVideo();
        await(() -> _told.contains(NOT_READY));

        // Idling runs the posted reload, so the next show rewards again; its dismissal stays
        // posted, so the list ends with EARNED.
        shadowOf(getMainLooper()).idle();
        MainAdmobManager.getInstance().showRewardedVideo();
        assertEquals(List.of(EARNED, "rewardedDismissed", NOT_READY, EARNED), _told);
    }

    @Test
    public void interstitialShowsOnlyWithAKeyAndReloadsAfterDismissal() throws Exception {
        start();
        MainAdmobManager.getInstance().showInterstitial();
        // With no interstitial key set, showing is expected only to log that the ad did not load.
        assertEquals(1, logged("Interstitial did not load"));

        // The managers are cleared before the key is set, so the field lands on the fresh
        // AdmobManager that getInstance creates and the next start uses.
        resetManagers();
        Field key = AdmobManager.class.getDeclaredField("_interstitialKey");
        key.setAccessible(true);
        key.set(AdmobManager.getInstance(), "ca-app-pub-0000000000000000/INTERSTITIAL_UNIT_ID");
        start();
        MainAdmobManager.getInstance().showInterstitial();
        assertEquals(1, logged("interstitialAd The ad was shown."));

        // Idling runs the posted dismissal and the reload that follows it, so onAdLoaded is logged
        // twice: once for start's load and once for the reload.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, logged("interstitialAd The ad was dismissed."));
        assertEquals(2, logged("interstitialAd onAdLoaded"));
    }

    @Test
    public void bannerAndRewardedMoveToAppLovinAfterThreeFailedLoads() throws Exception {
        ConnectivityManager connectivityManager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        ShadowConnectivityManager network = shadowOf(connectivityManager);
        NetworkInfo connected = connectivityManager.getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        start(); // the first failures are told to MainActivity's own callback

        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900)); // start itself takes a few milliseconds
        assertEquals(List.of(), _told);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // Nothing after 1900 ms but two failures by 2000 ms puts AdMob's second attempts between
        // 1900 and 2000 ms after start.
        assertEquals(List.of(BANNER_FAILED, REWARDED_FAILED), _told);
        // Still two at 5900 ms and six by 6000 ms puts the third attempts between 5900 and 6000
        // ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertEquals(2, _told.size());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100)); // AdMob's third failures, then AppLovin's first
        assertEquals(List.of(BANNER_FAILED, REWARDED_FAILED, BANNER_FAILED, REWARDED_FAILED, BANNER_FAILED, REWARDED_FAILED), _told);

        MainAdmobManager.getInstance().showBanner();
        // After the switch, the banner in web_frame is expected to be AppLovin's MaxAdView.
        assertTrue(_webFrame.getChildAt(0) instanceof MaxAdView);
        MainAdmobManager.getInstance().hideBanner();
        assertEquals(0, _webFrame.getChildCount());

        _told.clear();
        MainAdmobManager.getInstance().showRewardedVideo();
        await(() -> _told.contains(NOT_READY));

        network.setActiveNetworkInfo(connected);
        await(() -> logged("RewardedAd onAdLoaded onAdLoaded") == 1); // AppLovin's retry, after 2 s
        MainAdmobManager.getInstance().showRewardedVideo();
        shadowOf(getMainLooper()).idle();
        // The show rewards at once and idling runs its posted dismissal, so the list ends with the
        // dismissal.
        assertEquals(List.of(NOT_READY, EARNED, "rewardedDismissed"), _told);
    }

    /**
     * The idle runs the loads that setup posted before the recording callback is registered, so
     * results of those first loads never reach _told.
     */
    private void start() {
        _webFrame = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.web_frame);
        shadowOf(getMainLooper()).idle();
        MainAdmobManager.getInstance().registerCallback(new AdmobManagerCallback() {
            @Override
            public void onBannerFailedToLoad(int errCode, String errMessage) {
                _told.add("bannerFailed " + errCode + " " + errMessage);
            }

            @Override
            public void onRewardedFailedToLoad(int errCode, String errMessage) {
                _told.add("rewardedFailed " + errCode + " " + errMessage);
            }

            @Override
            public void onRewardedFailedToShowFullScreenContent(int errCode, String errMessage, boolean isNotReady) {
                _told.add("rewardedNotShown " + errCode + " " + isNotReady);
            }

            @Override
            public void onRewardedDismissedFullScreenContent() {
                _told.add("rewardedDismissed");
            }

            @Override
            public void onUserEarnedReward(int rewardAmount, String rewardType) {
                _told.add("earned " + rewardAmount + " " + rewardType);
            }
        });
    }

    /**
     * Counts log entries whose message equals the given text exactly, whatever their tag.
     */
    private static long logged(String message) {
        return ShadowLog.getLogs().stream().filter(log -> message.equals(log.msg)).count();
    }

    /**
     * Checks the condition first, then up to 50 times sleeps 100 ms of real time and drains the
     * main looper, about 5 s in all, and fails the test if the condition is still false.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
