// Stand-in for AppLovin MAX (not served here): a banner, a plain view that loads as standin.AdNetwork says;
// auto refresh and extra parameters are kept as state.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

import java.util.HashMap;
import java.util.Map;

import standin.AdNetwork;

public class MaxAdView extends FrameLayout {
    private final String _adUnitId;
    private final Map<String, String> _extraParameters = new HashMap<>();
    private boolean _autoRefresh = true;
    private MaxAdViewAdListener _listener;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        _adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        _listener = listener;
    }

    public void setExtraParameter(String key, String value) {
        _extraParameters.put(key, value);
    }

    public void startAutoRefresh() {
        _autoRefresh = true;
    }

    public void stopAutoRefresh() {
        _autoRefresh = false;
    }

    /**
     * Loads once. Unlike MAX, no refresh follows, even with auto refresh on.
     */
    public void loadAd() {
        AdNetwork.load(getContext(), () -> _listener.onAdLoaded(new MaxAd()),
                () -> _listener.onAdLoadFailed(_adUnitId, new MaxError(AdNetwork.NETWORK_ERROR, AdNetwork.NETWORK_ERROR_MESSAGE)));
    }
}
