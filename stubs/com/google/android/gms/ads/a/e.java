// Stand-in for the Google Mobile Ads SDK's publisher banner view: an empty frame, nothing is fetched.
package com.google.android.gms.ads.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.ads.a_2;

public class e extends FrameLayout {
    private String adUnitId;
    private a_2 listener;

    public e(Context context) {
        super(context);
    }

    /** The sizes are not used: nothing is drawn. */
    public void setAdSizes(com.google.android.gms.ads.d... adSizes) {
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
    public void a(d request) {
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
