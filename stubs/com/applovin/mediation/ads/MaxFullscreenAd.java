// Stand-in for AppLovin MAX (not served here): what its interstitial and rewarded ads share. A load answers as
// standin.AdNetwork says; a loaded ad is ready until shown; shown, it is displayed, then hidden on the main looper.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import standin.AdNetwork;

abstract class MaxFullscreenAd {
    private final String _adUnitId;
    Activity _activity;
    MaxAdListener _listener;
    private boolean _ready;

    MaxFullscreenAd(String adUnitId, Activity activity) {
        _adUnitId = adUnitId;
        _activity = activity;
    }

    public void loadAd() {
        AdNetwork.load(_activity, () -> {
            _ready = true;
            _listener.onAdLoaded(new MaxAd());
        }, () -> _listener.onAdLoadFailed(_adUnitId, new MaxError(AdNetwork.NETWORK_ERROR, AdNetwork.NETWORK_ERROR_MESSAGE)));
    }

    public boolean isReady() {
        return _ready;
    }

    public void showAd() {
        MaxAd ad = new MaxAd();
        _ready = false;
        _listener.onAdDisplayed(ad);
        onDisplayed(ad);
        AdNetwork.post(() -> _listener.onAdHidden(ad));
    }

    void onDisplayed(MaxAd ad) {}
}
