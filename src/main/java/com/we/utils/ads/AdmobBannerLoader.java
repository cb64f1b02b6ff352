package com.we.utils.ads;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.we.utils.log.Logger;
import com.we.utils.stats.ClickTracker;

/**
 * Holds one banner view at a time. It is built from the application context rather than the
 * caller's context.
 */
public class AdmobBannerLoader {
    private Context context;
    private String adUnitId;
    private BannerCallback listener;

    private com.google.android.gms.ads.e adView;

    private boolean loaded = false;

    public AdmobBannerLoader(Context context, String adUnitId) {
        this.context = context.getApplicationContext();
        this.adUnitId = adUnitId;
    }

    /**
     * Returns the view only once a load has completed; otherwise returns null. The callback is
     * stored either way, so a load still in flight reports to it.
     */
    public com.google.android.gms.ads.e takeAdView(BannerCallback callback) {
        com.google.android.gms.ads.e adView2 = null;
        listener = callback;
        if (adView != null && loaded) {
            // detach from any previous parent before handing the view out again
            if (adView != null && adView.getParent() != null) {
                ViewGroup vg = (ViewGroup) adView.getParent();
                if (vg != null) {
                    vg.removeView(adView);
                }
            }

            adView2 = adView;
        }

        return adView2;
    }

    /**
     * Each call clears loaded and builds a fresh view. takeAdView returns null until the new
     * view's b() runs. With a null adUnitId, loaded stays cleared and nothing is requested.
     */
    public void loadAd(com.google.android.gms.ads.d size) {
        loaded = false;
        Log.d("AdmobBannerAdLoader", "loadAd");
        if (adUnitId != null) {
            adView = new com.google.android.gms.ads.e(context);
            adView.setAdSize(size);
            adView.setAdUnitId(adUnitId);
            adView.setAdListener(new com.google.android.gms.ads.a_2() {
                // The view this listener was set on; a newer load() may hold the field.
                private final com.google.android.gms.ads.e view = adView;

                @Override
                public void a() {
                    // Tracking errors are logged and swallowed so they cannot escape the ad
                    // listener.
                    try {
                        ClickTracker.trackAdmobBannerClick(adView.getAdUnitId());
                    } catch (Exception e) {
                        Logger.debug("AdmobBannerAdLoader", "onAdOpened Exception:" + e.toString());
                    }
                }

                @Override
                public void a(int errorCode) {
                    // A request that a newer load() replaced reports nothing.
                    if (view != adView) {
                        return;
                    }
                    // The listener is dropped after one outcome, so each callback hears at most
                    // one failure or success.
                    if (listener != null) {
                        listener.onAdFailed();
                        listener = null;
                    }
                }

                @Override
                public void b() {
                    // A request that a newer load() replaced reports nothing.
                    if (view != adView) {
                        return;
                    }
                    loaded = true;
                    if (listener != null) {
                        listener.onAdLoaded(adView);
                        listener = null;
                    }

                }

                @Override
                public void c() {
                    super.c();
                }

                @Override
                public void e() {
                    super.e();
                }

                @Override
                public void f() {
                    super.f();
                }
            });

            com.google.android.gms.ads.c adRequest = new com.google.android.gms.ads.c.a_2()
                    .b("9ED74A0D7E410ABE85094C2091A04234")
                    .b("5A07BEF3672FCACD302DB9EC925CD7A6")
                    .b("F29C33E86A99F3D0F72D27EC7B6F344D")
                    .b("1E8672D91F23CBDD60C288B134353798")
                    .a();

            adView.a(adRequest);
        }
    }

    public interface BannerCallback {
        void onAdLoaded(com.google.android.gms.ads.e adView);
        void onAdFailed();
    }
}
