// Stand-in for Google Mobile Ads (not served here): loads as standin.AdNetwork says; shown, it is dismissed on the main looper.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import standin.AdNetwork;

public class InterstitialAd {
    private FullScreenContentCallback _callback;

    private InterstitialAd() {}

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
        AdNetwork.load(context, () -> callback.onAdLoaded(new InterstitialAd()),
                () -> callback.onAdFailedToLoad(new LoadAdError(AdNetwork.NETWORK_ERROR, AdNetwork.NETWORK_ERROR_MESSAGE)));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        _callback = callback;
    }

    /**
     * Posts the dismissal at once; the real ad is dismissed only when the user closes it.
     */
    public void show(Activity activity) {
        _callback.onAdShowedFullScreenContent();
        AdNetwork.post(_callback::onAdDismissedFullScreenContent);
    }
}
