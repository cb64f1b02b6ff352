// Stand-in for the Google Mobile Ads SDK's video options and their builder: they carry nothing.
package com.google.android.gms.ads;

public class l {
    private l() {
    }

    public static class a_2 {
        public l a() {
            return new l();
        }
    }
}
