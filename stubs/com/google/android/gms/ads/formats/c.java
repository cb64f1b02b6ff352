// Stand-in for the Google Mobile Ads SDK's native ad options and their builder: they carry nothing.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.l;

public class c {
    private c() {
    }

    public static class a_2 {
        /** Sets the video options; ignored, as nothing is fetched. */
        public a_2 a(l videoOptions) {
            return this;
        }

        public c a() {
            return new c();
        }
    }
}
