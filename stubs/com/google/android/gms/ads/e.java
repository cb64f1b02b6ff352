// Stand-in for the Google Mobile Ads SDK's banner view: an empty frame, nothing is fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class e extends FrameLayout {
    private String adUnitId;
    private a_2 listener;

    public e(Context context) {
        super(context);
    }

    /** The size is not used: nothing is drawn. */
    public void setAdSize(d adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(a_2 listener) {
        this.listener = listener;
    }

    /** Reports loaded, or error 3 when no unit id is set, on the main thread. */
    public void a(c request) {
        boolean ok = adUnitId != null && !adUnitId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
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
}
