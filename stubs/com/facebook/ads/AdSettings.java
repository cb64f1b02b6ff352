// Stand-in for the Facebook Audience Network SDK's ad settings.
package com.facebook.ads;

public class AdSettings {
    private AdSettings() {
    }

    /** Adds a test device; ignored, as nothing is fetched. */
    public static void addTestDevice(String deviceIdHash) {
    }
}
