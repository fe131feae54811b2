// Stand-in for the AppLovin SDK (not served here): one instance, keeping its mediation provider; initialization answers at once.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk {
    private static AppLovinSdk _instance;
    private String _mediationProvider;

    private AppLovinSdk() {}

    public static AppLovinSdk getInstance(Context context) {
        if (_instance == null) {
            _instance = new AppLovinSdk();
        }
        return _instance;
    }

    public void setMediationProvider(String mediationProvider) {
        _mediationProvider = mediationProvider;
    }

    /**
     * Calls the listener at once, inside this call; the real SDK answers only after initialization
     * completes.
     */
    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        Log.i("AppLovinSdk", "AppLovin MAX (stand-in) initialized");
        listener.onSdkInitialized(new AppLovinSdkConfiguration());
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
