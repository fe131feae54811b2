// Stand-in for Google Mobile Ads (not served here): a banner, a plain view that loads as standin.AdNetwork says.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import standin.AdNetwork;

public class AdView extends FrameLayout {
    private AdSize _adSize;
    private String _adUnitId;
    private AdListener _adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        _adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        _adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        _adListener = adListener;
    }

    /**
     * Ignores the request, size and unit ID; the real AdView throws if the size or unit ID is
     * unset.
     */
    public void loadAd(AdRequest adRequest) {
        AdNetwork.load(getContext(), () -> {
            if (_adListener != null) _adListener.onAdLoaded();
        }, () -> {
            if (_adListener != null) _adListener.onAdFailedToLoad(new LoadAdError(AdNetwork.NETWORK_ERROR, AdNetwork.NETWORK_ERROR_MESSAGE));
        });
    }

    public void destroy() {
        _adListener = null;
    }
}
