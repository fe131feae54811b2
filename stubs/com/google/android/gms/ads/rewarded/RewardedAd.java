// Stand-in for Google Mobile Ads (not served here): loads as standin.AdNetwork says; shown, it grants
// standin.AdNetwork's reward and is dismissed on the main looper.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

import standin.AdNetwork;

public class RewardedAd {
    private FullScreenContentCallback _callback;

    private RewardedAd() {}

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback callback) {
        AdNetwork.load(context, () -> callback.onAdLoaded(new RewardedAd()),
                () -> callback.onAdFailedToLoad(new LoadAdError(AdNetwork.NETWORK_ERROR, AdNetwork.NETWORK_ERROR_MESSAGE)));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        _callback = callback;
    }

    /**
     * Grants the reward and posts the dismissal at once; the real ad does both only after the user
     * watches and closes it.
     */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        _callback.onAdShowedFullScreenContent();
        listener.onUserEarnedReward(new RewardItem(AdNetwork.REWARD_AMOUNT, AdNetwork.REWARD_TYPE));
        AdNetwork.post(_callback::onAdDismissedFullScreenContent);
    }
}
