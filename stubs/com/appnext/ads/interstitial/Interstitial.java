// Stand-in for the Appnext SDK's interstitial ad: nothing is fetched.
package com.appnext.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;

public class Interstitial {
    private final String placementId;
    private OnAdError onAdError;
    private OnAdLoaded onAdLoaded;
    private OnAdClosed onAdClosed;
    private OnAdOpened onAdOpened;
    private boolean loaded;
    private boolean destroyed;

    public Interstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAutoPlay(boolean autoPlay) {
    }

    public void setBackButtonCanClose(boolean canClose) {
    }

    public void setOnAdErrorCallback(OnAdError callback) {
        onAdError = callback;
    }

    public void setOnAdLoadedCallback(OnAdLoaded callback) {
        onAdLoaded = callback;
    }

    public void setOnAdClosedCallback(OnAdClosed callback) {
        onAdClosed = callback;
    }

    public void setOnAdOpenedCallback(OnAdOpened callback) {
        onAdOpened = callback;
    }

    /** Never called: nothing is shown to click. */
    public void setOnAdClickedCallback(OnAdClicked callback) {
    }

    /** Reports loaded, or the error "No Ads" when no placement id is set, on the main thread. */
    public void loadAd() {
        boolean ok = placementId != null && !placementId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            loaded = ok;
            if (ok && onAdLoaded != null) {
                onAdLoaded.adLoaded(placementId);
            } else if (!ok && onAdError != null) {
                onAdError.adError("No Ads");
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Shows a loaded ad once: reports opened, then closed. */
    public void showAd() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && onAdOpened != null) {
                onAdOpened.adOpened();
            }
            if (!destroyed && onAdClosed != null) {
                onAdClosed.onAdClosed();
            }
        });
    }

    /** After this nothing more is reported. */
    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
