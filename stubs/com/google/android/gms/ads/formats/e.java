// Stand-in for the Google Mobile Ads SDK's native app install ad: it holds no content.
package com.google.android.gms.ads.formats;

public class e extends b_2 {
    public abstract static class a_2 {
        public abstract void a(e ad);
    }
}
