// Stand-in for the Facebook Audience Network SDK's interstitial ad: nothing is fetched.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class g implements a_2 {
    private final String placementId;
    private i listener;
    private boolean loaded;

    public g(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String a() {
        return placementId;
    }

    public void a(i listener) {
        this.listener = listener;
    }

    /** Reports loaded, or an error "No Ads" when no placement id is set, on the main thread. */
    public void b() {
        boolean ok = placementId != null && !placementId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = ok;
            i l = listener;
            if (l != null) {
                if (ok) {
                    l.a(this);
                } else {
                    l.a(this, new c("No Ads"));
                }
            }
        });
    }

    public boolean c() {
        return loaded;
    }

    /** Shows a loaded ad once: reports displayed, then dismissed. */
    public void d() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            i l = listener;
            if (l != null) {
                l.d(this);
                l.e(this);
            }
        });
    }
}
