package com.we.utils.ads;

import android.content.Context;

import com.we.utils.log.Logger;
import com.we.utils.stats.ClickTracker;

/**
 * Holds one Facebook Audience Network interstitial. Shown or discarded ads are dropped, so the
 * next load() starts fresh.
 */
public class FbInterstitialLoader {
    private Context context;
    private String adUnitId;

    private com.facebook.ads.g interstitialAd;

    public FbInterstitialLoader(Context context, String adUnitId) {
        this.context = context.getApplicationContext();
        this.adUnitId = adUnitId;
        this.interstitialAd = null;

        com.facebook.ads.e.a("0d77549e21bff8053dff65b292439bfe");
    }

    public boolean isLoaded() {
        return interstitialAd != null && interstitialAd.c();
    }

    /**
     * Returns early if an ad is ready. Otherwise a new instance takes the field and is requested;
     * a null adUnitId does nothing.
     */
    public void load() {
        if (isLoaded()) {
            Logger.debug("FbInterstitialLoader", "FB: is already loaded --->return");
            return;
        }

        if (adUnitId != null) {
            interstitialAd = new com.facebook.ads.g(context, adUnitId);
            interstitialAd.a(new com.facebook.ads.i() {
                @Override
                public void a(com.facebook.ads.a_2 ad) {
                    Logger.debug("FbInterstitialLoader", "FB: onAdLoaded " + ad.a());
                }

                @Override
                public void a(com.facebook.ads.a_2 ad, com.facebook.ads.c adError) {
                    Logger.debug("FbInterstitialLoader", "FB: failed to load:" + adError.b());
                }

                @Override
                public void b(com.facebook.ads.a_2 ad) {
                    Logger.debug("FbInterstitialLoader", "FB: onAdClicked " + ad.a());
                    try {
                        ClickTracker.trackFbInterstitialClick(ad.a());
                    } catch (Exception e) {
                        Logger.debug("FbInterstitialLoader", "FB: onAdClicked " + ad.a() + "  Exception:" + e.toString());
                    }
                }

                @Override
                public void c(com.facebook.ads.a_2 ad) {

                }

                @Override
                public void d(com.facebook.ads.a_2 ad) {
                }

                @Override
                public void e(com.facebook.ads.a_2 ad) {
                    // Clearing here lets the next load() request a new ad, unless a newer one
                    // already holds the field.
                    if (interstitialAd == ad) {
                        interstitialAd = null;
                    }
                }
            });

            interstitialAd.b();
        }
    }

    /**
     * Returns false when nothing is ready. The reference is dropped right after showing, so each
     * ad is shown at most once.
     */
    public boolean show() {
        boolean show = false;
        if (interstitialAd != null && interstitialAd.c()) {
            interstitialAd.d();
            show = true;
            interstitialAd = null;
        }
        return show;
    }
}
