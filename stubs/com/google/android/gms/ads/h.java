// Stand-in for the Google Mobile Ads SDK's interstitial ad: nothing is fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class h {
    private String adUnitId;
    private a_2 listener;
    private boolean loaded;

    public h(Context context) {
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** Reports loaded, or error 3 when no unit id is set, on the main thread. */
    public void a(c request) {
        boolean ok = adUnitId != null && !adUnitId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = ok;
            a_2 l = listener;
            if (l != null) {
                if (ok) {
                    l.b();
                } else {
                    l.a(3);
                }
            }
        });
    }

    public boolean a() {
        return loaded;
    }

    /** Shows a loaded ad once: reports opened, then closed. */
    public void b() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            a_2 l = listener;
            if (l != null) {
                l.a();
                l.c();
            }
        });
    }
}
