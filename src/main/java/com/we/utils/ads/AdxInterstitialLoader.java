/*
 * Keeps at most one Google Mobile Ads interstitial and tells an optional callback when an ad loads
 * and when one closes. load requests a new ad only when none is ready and the id is non-null. show
 * displays a ready ad and clears the field at once; the close listener clears it only if it still
 * holds that same ad. A user leaving the app from the ad is counted as a click through
 * ClickTracker. Failures are only logged, so the callback never hears of them.
 */
package com.we.utils.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.we.utils.log.Logger;
import com.we.utils.stats.ClickTracker;

public class AdxInterstitialLoader {
    private Context context;
    private String adUnitId;

    private InterstitialAd interstitialAd;

    /**
     * Optional. Never cleared by the loader, so it hears every later load and close until
     * setListener replaces it.
     */
    private AdxInterstitialCallback listener;

    public AdxInterstitialLoader(Context context, String adUnitId) {
        this.context = context.getApplicationContext();
        this.adUnitId = adUnitId;
        this.interstitialAd = null;
    }

    /**
     * Can be set before or after load. The listeners read this field when an event fires, so
     * whichever callback is set at that moment is the one called.
     */
    public void setListener(AdxInterstitialCallback callback) {
        this.listener = callback;
    }

    public boolean isLoaded() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    public void load() {
        // A ready ad is kept. A pending or failed ad is not ready, so it is replaced by a new
        // request.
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
                    Logger.debug("AdxInterstitialLoader", "onAdOpened");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    Logger.debug("AdxInterstitialLoader", "adx: failed to load:" + errorCode);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Logger.debug("AdxInterstitialLoader", "adx: loaded");
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                }

                @Override
                public void onAdClosed() {
                    Logger.debug("AdxInterstitialLoader", "onAdClosed");
                    // show has usually nulled the field already. In that case this check finds
                    // null or a newer ad and leaves it alone.
                    if (interstitialAd == ad) {
                        interstitialAd = null;
                    }
                    if (listener != null) {
                        // Runs on every close, whether or not the field was cleared here.
                        listener.onAdClosed();
                    }
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    Logger.debug("AdxInterstitialLoader", "onAdLeftApplication");
                    try {
                        ClickTracker.trackInterstitialClick(adUnitId);
                    } catch (Exception e) {
                        Logger.debug("AdxInterstitialLoader", "onAdLeftApplication " + e.toString());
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
     * Returns true only when a ready ad was shown. The field is nulled at once, so the same ad
     * cannot be shown twice and isLoaded reads false until the next load completes.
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

    /**
     * There is no failure method, so a failed load shows up only as isLoaded staying false.
     */
    public interface AdxInterstitialCallback {
        void onAdLoaded();
        void onAdClosed();
    }
}
