// Stand-in for Meta Audience Network (not served here): keeps the data processing options.
package com.facebook.ads;

public class AdSettings {
    private static String[] _dataProcessingOptions;

    private AdSettings() {}

    public static void setDataProcessingOptions(String[] dataProcessingOptions) {
        _dataProcessingOptions = dataProcessingOptions;
    }
}
