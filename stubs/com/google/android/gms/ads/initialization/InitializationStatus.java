// Stand-in for Google Mobile Ads (not served here): the state handed on when initialization completes.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
