/*
 * Keeps at most one Ad Manager interstitial (PublisherInterstitialAd) and tells an optional
 * callback when an ad loads and when one closes. load requests a new ad only when none is ready
 * and the id is non-null. show displays a ready ad and clears the field at once; the close
 * listener clears it only if it still holds that same ad. A user leaving the app from the ad is
 * counted as a click.
 */
package com.we.utils.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.we.utils.log.Logger;
import com.we.utils.stats.ClickTracker;

public class DfpInterstitialLoader {
    private Context context;
    private String adUnitId;

    private PublisherInterstitialAd interstitialAd;

    /**
     * Typed with AdxInterstitialLoader's callback interface, so one implementation can serve both
     * loaders. It is never cleared here.
     */
    private AdxInterstitialLoader.AdxInterstitialCallback listener;

    public DfpInterstitialLoader(Context context, String adUnitId) {
        this.context = context.getApplicationContext();
        this.adUnitId = adUnitId;
        this.interstitialAd = null;
    }

    public void setListener(AdxInterstitialLoader.AdxInterstitialCallback callback) {
        this.listener = callback;
    }

    public boolean isLoaded() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    public void load() {
        // A ready ad is kept. A pending or failed ad is replaced by a new request.
        if (isLoaded()) {
            return;
        }

        if (adUnitId != null) {
            interstitialAd = new PublisherInterstitialAd(context);
            interstitialAd.setAdUnitId(adUnitId);
            interstitialAd.setAdListener(new AdListener() {
                // The ad this listener was set on; the field may hold a newer one by its close.
                private final PublisherInterstitialAd ad = interstitialAd;

                @Override
                public void onAdOpened() {
                    Logger.debug("DfpInterstitialLoader", "onAdOpened");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // No callback hears of a failure; callers see it only as isLoaded staying
                    // false.
                    Logger.debug("DfpInterstitialLoader", "dfp: failed to load:" + errorCode);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Logger.debug("DfpInterstitialLoader", "dfp: loaded");
                    if (listener != null) {
                        // Called for every load that completes while a callback is set, including
                        // repeated loads.
                        listener.onAdLoaded();
                    }
                }

                @Override
                public void onAdClosed() {
                    Logger.debug("DfpInterstitialLoader", "onAdClosed");
                    if (interstitialAd == ad) {
                        interstitialAd = null;
                    }

                    if (listener != null) {
                        listener.onAdClosed();
                    }
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    Logger.debug("DfpInterstitialLoader", "onAdLeftApplication");
                    try {
                        ClickTracker.trackInterstitialClick(adUnitId);
                    } catch (Exception e) {
                        Logger.debug("DfpInterstitialLoader", "onAdLeftApplication " + e.toString());
                    }
                }
            });

            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();

            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Returns true only when a ready ad was shown. Nulling the field right away means the ad
     * cannot be shown twice, and the next load builds a new one.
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
