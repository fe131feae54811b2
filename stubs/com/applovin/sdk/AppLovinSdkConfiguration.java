// Stand-in for the AppLovin SDK (not served here): the configuration handed on when initialization completes.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
