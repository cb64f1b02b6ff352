/*
 * Wraps one AppNext Interstitial. load builds it with autoplay and back-button close, registers
 * callbacks that log, track clicks or clean up, and starts loading unless an ad is already loaded.
 * show displays a loaded ad but keeps it in the field. The close callback destroys that instance
 * and clears the field if it still holds it, which lets the next load build a new one. Errors are
 * only logged, so callers learn readiness by polling isLoaded.
 */
package com.we.utils.ads;

import android.content.Context;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.we.utils.log.Logger;
import com.we.utils.stats.ActivityHelper;
import com.we.utils.stats.ClickTracker;

public class AppNextInterstitialLoader {
    private Context context;
    private String adUnitId;

    /**
     * Stays set after show; only the close callback or a later load replaces or clears it.
     */
    private Interstitial interstitial;

    public AppNextInterstitialLoader(Context context, String adUnitId) {
        this.context = context.getApplicationContext();
        this.adUnitId = adUnitId;
        this.interstitial = null;
    }

    public boolean isLoaded() {
        return interstitial != null && interstitial.isAdLoaded();
    }

    public void load() {
        // A loaded instance is kept. An instance that is still pending or has failed is replaced
        // by a new one.
        if (isLoaded()) {
            return;
        }

        if (adUnitId != null) {
            interstitial = new Interstitial(context, adUnitId);
            // Video creatives start on their own, and the device back button may dismiss the ad.
            interstitial.setAutoPlay(true);
            interstitial.setBackButtonCanClose(true);

            interstitial.setOnAdErrorCallback(new OnAdError() {
                @Override
                public void adError(String error) {
                    Logger.debug("AppNext", "appNext adError:" + error);
                    // The error text is matched exactly, case included. Only two messages get
                    // their own log line; any other message falls to the default branch.
                    switch (error) {
                        case "No Ads":
                            Logger.debug("AppNext","appNext no ads");
                            break;
                        case "Connection Error":
                            Logger.debug("AppNext","appNext connection error");
                            break;
                        default:
                            Logger.debug("AppNext","appNext other error:" + error);
                    }
                }
            });

            interstitial.setOnAdLoadedCallback(new OnAdLoaded() {
                @Override
                public void adLoaded(String bannerId) {
                    Logger.debug("AppNext","appNext adLoaded:" + bannerId);
                }
            });

            interstitial.setOnAdClosedCallback(new OnAdClosed() {
                // The ad this callback was set on; the field may hold a newer one by its close.
                private final Interstitial ad = interstitial;

                @Override
                public void onAdClosed() {
                    Logger.debug("AppNext","appNext onAdClosed");
                    // Destroyed and cleared on close so the next load() builds a fresh instance.
                    // A newer instance in the field is kept.
                    ad.destroy();
                    if (interstitial == ad) {
                        interstitial = null;
                    }
                }
            });

            interstitial.setOnAdOpenedCallback(new OnAdOpened() {
                @Override
                public void adOpened() {
                    Logger.debug("AppNext","appNext adOpened");
                }
            });

            interstitial.setOnAdClickedCallback(new OnAdClicked() {
                @Override
                public void adClicked() {
                    Logger.debug("AppNext","appNext adClicked");
                    try {
                        ClickTracker.trackAppNextInterstitialClick(adUnitId);
                    } catch (Exception e) {
                        Logger.debug("AppNext","appNext adClicked Exception:" + e.toString());
                    }

                    // This report sits outside the try, so it still runs when the tracker throws.
                    ActivityHelper.reportAppNextInterstitialClick(context, String.valueOf(adUnitId));
                }
            });

            interstitial.loadAd();
        }
    }

    /**
     * Returns false when there is no instance or it has not loaded. Unlike the Google loaders, the
     * field is left set here and is cleared on close.
     */
    public boolean show() {
        boolean show = false;
        if (interstitial != null && interstitial.isAdLoaded()) {
            interstitial.showAd();

            show = true;
        }
        return show;
    }
}
