// Stand-in for the Google Mobile Ads SDK's banner view: an empty frame, nothing is fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    /** The size is not used: nothing is drawn. */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Reports loaded, or error 3 when no unit id is set, on the main thread. */
    public void loadAd(AdRequest request) {
        boolean ok = adUnitId != null && !adUnitId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener l = listener;
            if (l != null) {
                if (ok) {
                    l.onAdLoaded();
                } else {
                    l.onAdFailedToLoad(3);
                }
            }
        });
    }
}
