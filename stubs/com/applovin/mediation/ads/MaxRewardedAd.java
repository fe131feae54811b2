// Stand-in for AppLovin MAX (not served here): one rewarded ad per ad unit, shown over the activity last given,
// as MaxFullscreenAd says; displayed, it grants standin.AdNetwork's reward.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

import standin.AdNetwork;

public class MaxRewardedAd extends MaxFullscreenAd {
    private static final Map<String, MaxRewardedAd> _instances = new HashMap<>();

    private MaxRewardedAd(String adUnitId, Activity activity) {
        super(adUnitId, activity);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd rewardedAd = _instances.computeIfAbsent(adUnitId, unit -> new MaxRewardedAd(unit, activity));
        rewardedAd._activity = activity;
        return rewardedAd;
    }

    public void setListener(MaxRewardedAdListener listener) {
        _listener = listener;
    }

    @Override
    void onDisplayed(MaxAd ad) {
        ((MaxRewardedAdListener) _listener).onUserRewarded(ad, new MaxReward(AdNetwork.REWARD_AMOUNT, AdNetwork.REWARD_TYPE));
    }
}
