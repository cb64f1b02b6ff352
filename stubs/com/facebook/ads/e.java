// Stand-in for the Facebook Audience Network SDK's ad settings.
package com.facebook.ads;

public class e {
    private e() {
    }

    /** Adds a test device; ignored, as nothing is fetched. */
    public static void a(String deviceIdHash) {
    }
}
