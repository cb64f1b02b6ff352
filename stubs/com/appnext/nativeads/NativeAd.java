// Stand-in for the Appnext SDK's native ad: it holds no content, nothing is fetched.
package com.appnext.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appnext.core.AppnextError;

public class NativeAd {
    private final String placementId;
    private NativeAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setPrivacyPolicyColor(int color) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /** Reports loaded, or the error "No Ads" when no placement id is set, on the main thread. */
    public void loadAd(NativeAdRequest request) {
        boolean ok = placementId != null && !placementId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            loaded = ok;
            NativeAdListener l = listener;
            if (l != null) {
                if (ok) {
                    l.onAdLoaded(this);
                } else {
                    l.onError(this, new AppnextError("No Ads"));
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Drops the state and the listener, so nothing more is reported. */
    public void destroy() {
        destroyed = true;
        loaded = false;
        listener = null;
    }
}
