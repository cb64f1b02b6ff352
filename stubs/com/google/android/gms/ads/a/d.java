// Stand-in for the Google Mobile Ads SDK's publisher ad request and its builder: they carry nothing.
package com.google.android.gms.ads.a;

public class d {
    private d() {
    }

    public static class a_2 {
        public d a() {
            return new d();
        }
    }
}
