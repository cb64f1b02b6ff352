package com.we.utils.ads;

import android.content.Context;

import com.we.utils.log.Logger;
import com.we.utils.stats.ClickTracker;

/**
 * Holds at most one interstitial. A ready ad is kept until it is shown or closed, and a new
 * request starts only when none is ready.
 */
public class AdmobInterstitialLoader {
    private Context context;
    private String adUnitId;

    private com.google.android.gms.ads.h interstitialAd;

    public AdmobInterstitialLoader(Context context, String adUnitId) {
        this.context = context.getApplicationContext();
        this.adUnitId = adUnitId;
        this.interstitialAd = null;
    }

    public boolean isLoaded() {
        return interstitialAd != null && interstitialAd.a();
    }

    /**
     * Returns early if an ad is ready. Otherwise a new instance takes the field and is requested;
     * a null adUnitId does nothing.
     */
    public void load() {
        if (isLoaded()) {
            return;
        }

        if (adUnitId != null) {
            interstitialAd = new com.google.android.gms.ads.h(context);
            interstitialAd.a(adUnitId);
            interstitialAd.a(new com.google.android.gms.ads.a_2() {
                // The ad this listener was set on; the field may hold a newer one by its close.
                private final com.google.android.gms.ads.h ad = interstitialAd;

                @Override
                public void a() {
                    Logger.debug("AdmobInterstitialLoader", "onAdOpened");
                }

                @Override
                public void a(int errorCode) {
                    super.a(errorCode);
                    Logger.debug("AdmobInterstitialLoader", "mob: failed to load:" + errorCode);
                }

                @Override
                public void b() {
                    super.b();
                    Logger.debug("AdmobInterstitialLoader", "mob: loaded");
                }

                @Override
                public void c() {
                    Logger.debug("AdmobInterstitialLoader", "onAdClosed");
                    // Clearing the reference lets the next load() build and request a new
                    // instance.
                    if (interstitialAd == ad) {
                        interstitialAd = null;
                    }
                }

                @Override
                public void d() {
                    super.d();
                    Logger.debug("AdmobInterstitialLoader", "onAdLeftApplication");
                    try {
                        ClickTracker.trackInterstitialClick(adUnitId);
                    } catch (Exception e) {
                        Logger.debug("AdmobInterstitialLoader", "onAdLeftApplication " + e.toString());
                    }
                }
            });

            com.google.android.gms.ads.c adRequest = new com.google.android.gms.ads.c.a_2()
                    .b("8d44466a1a1ef9dcecfff379bb24dcdb")
                    .b("56b36fefef8b5d7d0a01992e4c1ecf7a")
                    .a();

            interstitialAd.a(adRequest);
        }
    }

    /**
     * Returns false when nothing is ready. The reference is dropped right after showing, so each
     * ad is shown at most once.
     */
    public boolean show() {
        boolean show = false;
        if (interstitialAd != null && interstitialAd.a()) {
            interstitialAd.b();
            show = true;
            interstitialAd = null;
        }
        return show;
    }
}
