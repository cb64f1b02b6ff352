// Stand-in for the Facebook Audience Network SDK's interstitial ad: nothing is fetched.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Reports loaded, or an error "No Ads" when no placement id is set, on the main thread. */
    public void loadAd() {
        boolean ok = placementId != null && !placementId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = ok;
            InterstitialAdListener l = listener;
            if (l != null) {
                if (ok) {
                    l.onAdLoaded(this);
                } else {
                    l.onError(this, new AdError("No Ads"));
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Shows a loaded ad once: reports displayed, then dismissed. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            InterstitialAdListener l = listener;
            if (l != null) {
                l.onInterstitialDisplayed(this);
                l.onInterstitialDismissed(this);
            }
        });
    }
}
