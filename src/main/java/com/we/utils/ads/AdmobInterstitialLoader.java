/*
 * Keeps at most one Google Mobile Ads interstitial in interstitialAd. load requests a new ad only
 * when none is ready. show displays a ready ad and clears the field, so the next load starts
 * fresh; the close listener also clears the field, but only if it still holds the same ad. Load
 * and failure events are only logged, and a user leaving the app from the ad is counted as a
 * click. Callers learn readiness by polling isLoaded or by trying show.
 */
package com.we.utils.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.we.utils.log.Logger;
import com.we.utils.stats.ClickTracker;

public class AdmobInterstitialLoader {
    private Context context;
    private String adUnitId;

    private InterstitialAd interstitialAd;

    public AdmobInterstitialLoader(Context context, String adUnitId) {
        this.context = context.getApplicationContext();
        this.adUnitId = adUnitId;
        this.interstitialAd = null;
    }

    /**
     * Returns false when nothing has been requested, while a request is still pending, and after a
     * failed request.
     */
    public boolean isLoaded() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    public void load() {
        // A ready ad is kept rather than replaced. A pending ad is not ready, so a second call
        // builds a new ad in the field.
        if (isLoaded()) {
            return;
        }

        if (adUnitId != null) {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(adUnitId);
            interstitialAd.setAdListener(new AdListener() {
                // The ad this listener was set on; the field may hold a newer one by its close.
                private final InterstitialAd ad = interstitialAd;

                @Override
                public void onAdOpened() {
                    Logger.debug("AdmobInterstitialLoader", "onAdOpened");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // A failed ad stays in the field unloaded; isLoaded stays false and the next
                    // load replaces it.
                    Logger.debug("AdmobInterstitialLoader", "mob: failed to load:" + errorCode);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Logger.debug("AdmobInterstitialLoader", "mob: loaded");
                }

                @Override
                public void onAdClosed() {
                    Logger.debug("AdmobInterstitialLoader", "onAdClosed");
                    if (interstitialAd == ad) {
                        interstitialAd = null;
                    }
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    Logger.debug("AdmobInterstitialLoader", "onAdLeftApplication");
                    try {
                        // Uses the loader's adUnitId. Tracker exceptions are logged, not thrown.
                        ClickTracker.trackInterstitialClick(adUnitId);
                    } catch (Exception e) {
                        Logger.debug("AdmobInterstitialLoader", "onAdLeftApplication " + e.toString());
                    }
                }
            });

            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("8d77811875ac3b4b73483cd287be2a44")
                    .addTestDevice("56a51d1d8ad18d3c3e947b8148aef9e7")
                    .build();

            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Returns false without showing anything when no ad is ready. After a true return the field is
     * null, so isLoaded is false until a later load completes.
     */
    public boolean show() {
        boolean show = false;
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            show = true;
            interstitialAd = null;
        }
        return show;
    }
}
