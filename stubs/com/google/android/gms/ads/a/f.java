// Stand-in for the Google Mobile Ads SDK's publisher interstitial ad: it behaves as the plain one.
package com.google.android.gms.ads.a;

import android.content.Context;

import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.h;

public class f {
    private final h ad;

    public f(Context context) {
        ad = new h(context);
    }

    public void a(String adUnitId) {
        ad.a(adUnitId);
    }

    public void a(a_2 listener) {
        ad.a(listener);
    }

    public void a(d request) {
        ad.a((com.google.android.gms.ads.c) null);
    }

    public boolean a() {
        return ad.a();
    }

    public void b() {
        ad.b();
    }
}
