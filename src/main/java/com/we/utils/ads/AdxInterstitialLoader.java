package com.we.utils.ads;

import android.content.Context;

import com.we.utils.log.Logger;
import com.we.utils.stats.ClickTracker;

/**
 * Same load, show and close flow as AdmobInterstitialLoader. It adds an optional callback that is
 * told when an ad becomes ready and when it closes.
 */
public class AdxInterstitialLoader {
    private Context context;
    private String adUnitId;

    private com.google.android.gms.ads.h interstitialAd;

    private AdxInterstitialCallback listener;

    public AdxInterstitialLoader(Context context, String adUnitId) {
        this.context = context.getApplicationContext();
        this.adUnitId = adUnitId;
        this.interstitialAd = null;
    }

    /**
     * Only one callback is held. A new call replaces the previous one, and null stops
     * notifications.
     */
    public void setListener(AdxInterstitialCallback callback) {
        this.listener = callback;
    }

    public boolean isLoaded() {
        return interstitialAd != null && interstitialAd.a();
    }

    /**
     * Returns early if an ad is ready. Otherwise a new instance takes the field; a null adUnitId
     * does nothing.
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
                    Logger.debug("AdxInterstitialLoader", "onAdOpened");
                }

                @Override
                public void a(int errorCode) {
                    super.a(errorCode);
                    Logger.debug("AdxInterstitialLoader", "adx: failed to load:" + errorCode);
                }

                @Override
                public void b() {
                    super.b();
                    Logger.debug("AdxInterstitialLoader", "adx: loaded");
                    // The listener is kept after notifying, so it also hears every later load.
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                }

                @Override
                public void c() {
                    Logger.debug("AdxInterstitialLoader", "onAdClosed");
                    // Cleared before notifying, so a listener that calls load() from onAdClosed
                    // starts a fresh request instead of returning early.
                    if (interstitialAd == ad) {
                        interstitialAd = null;
                    }
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                }

                @Override
                public void d() {
                    super.d();
                    Logger.debug("AdxInterstitialLoader", "onAdLeftApplication");
                    try {
                        ClickTracker.trackInterstitialClick(adUnitId);
                    } catch (Exception e) {
                        Logger.debug("AdxInterstitialLoader", "onAdLeftApplication " + e.toString());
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

    public interface AdxInterstitialCallback {
        void onAdLoaded();
        void onAdClosed();
    }
}
