// Stand-in for the Google Mobile Ads SDK's ad request and its builder: it carries nothing.
package com.google.android.gms.ads;

public class c {
    private c() {
    }

    public static class a_2 {
        /** Adds a test device; ignored, as nothing is fetched. */
        public a_2 b(String deviceId) {
            return this;
        }

        public c a() {
            return new c();
        }
    }
}
