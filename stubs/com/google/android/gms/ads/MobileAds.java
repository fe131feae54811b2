// Stand-in for Google Mobile Ads (not served here): initialization answers at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private MobileAds() {}

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        Log.i("MobileAds", "Google Mobile Ads (stand-in) initialized");
        listener.onInitializationComplete(new InitializationStatus());
    }
}
