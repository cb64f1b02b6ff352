/*
 * Keeps at most one com.facebook.ads interstitial. load starts a request unless a loaded ad
 * already exists or the placement id is null. show displays a loaded ad and clears the field; the
 * dismiss listener also clears the field if it still holds that ad. Load and error events are only
 * logged and clicks are tracked, so callers learn readiness by polling isLoaded or by calling
 * show.
 */
package com.we.utils.ads;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.we.utils.log.Logger;
import com.we.utils.stats.ClickTracker;

public class FbInterstitialLoader {
    private Context context;
    private String adUnitId;

    private InterstitialAd interstitialAd;

    public FbInterstitialLoader(Context context, String adUnitId) {
        this.context = context.getApplicationContext();
        this.adUnitId = adUnitId;
        this.interstitialAd = null;

        // Adds the device id to AdSettings each time a loader is constructed.
        AdSettings.addTestDevice("0df9f44441ebe51015c6a462442123e4");
    }

    public boolean isLoaded() {
        return interstitialAd != null && interstitialAd.isAdLoaded();
    }

    public void load() {
        // An ad that is pending or has failed is not loaded, so it is replaced by a new instance.
        if (isLoaded()) {
            Logger.debug("FbInterstitialLoader", "FB: is already loaded --->return");
            return;
        }

        if (adUnitId != null) {
            interstitialAd = new InterstitialAd(context, adUnitId);
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    Logger.debug("FbInterstitialLoader", "FB: onAdLoaded " + ad.getPlacementId());
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Logger.debug("FbInterstitialLoader", "FB: failed to load:" + adError.getErrorMessage());
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Logger.debug("FbInterstitialLoader", "FB: onAdClicked " + ad.getPlacementId());
                    try {
                        // Tracks the click by the placement id the clicked ad reports, rather than
                        // by the loader's adUnitId.
                        ClickTracker.trackFbInterstitialClick(ad.getPlacementId());
                    } catch (Exception e) {
                        Logger.debug("FbInterstitialLoader", "FB: onAdClicked " + ad.getPlacementId() + "  Exception:" + e.toString());
                    }
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Clearing here lets the next load() request a new ad, unless a newer one
                    // already holds the field.
                    if (interstitialAd == ad) {
                        interstitialAd = null;
                    }
                }
            });

            interstitialAd.loadAd();
        }
    }

    /**
     * Returns false when no ad has loaded. After a true return the field is null, so the dismiss
     * check usually finds null and leaves it alone.
     */
    public boolean show() {
        boolean show = false;
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            show = true;
            interstitialAd = null;
        }
        return show;
    }
}
