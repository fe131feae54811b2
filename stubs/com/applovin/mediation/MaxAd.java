// Stand-in for AppLovin MAX (not served here): the ad handed to the listeners.
package com.applovin.mediation;

public class MaxAd {
}
