// Stand-in for the Google Mobile Ads SDK's native content ad: it holds no content.
package com.google.android.gms.ads.formats;

public class f extends b_2 {
    public abstract static class a_2 {
        public abstract void a(f ad);
    }
}
