/*
 * Loads one Google Mobile Ads banner at a time and hands the loaded view to a caller. loadAd
 * replaces adView with a new view and clears loaded. That view's listener sets loaded when its own
 * request succeeds and passes the view to the callback last stored by takeAdView, then drops that
 * callback so it is told only once. takeAdView stores the callback and also returns the view if it
 * has already loaded, so a caller either gets a view at once or waits for onAdLoaded. Each
 * listener compares its own view with the field, so requests that a newer loadAd replaced stay
 * silent.
 */
package com.we.utils.ads;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.we.utils.log.Logger;
import com.we.utils.stats.ClickTracker;

public class AdmobBannerLoader {
    private Context context;
    private String adUnitId;
    private BannerCallback listener;

    private AdView adView;

    /**
     * Set only by the listener of the view currently in adView.
     */
    private boolean loaded = false;

    public AdmobBannerLoader(Context context, String adUnitId) {
        this.context = context.getApplicationContext();
        this.adUnitId = adUnitId;
    }

    /**
     * The callback is stored even when a view is returned here, so the result of a later loadAd
     * also reaches it. The method returns null while the current view has not loaded, for example
     * right after loadAd.
     */
    public AdView takeAdView(BannerCallback callback) {
        AdView result = null;
        listener = callback;
        if (adView != null && loaded) {
            // detach from any previous parent before handing the view out again
            if (adView != null && adView.getParent() != null) {
                ViewGroup vg = (ViewGroup) adView.getParent();
                if (vg != null) {
                    vg.removeView(adView);
                }
            }

            result = adView;
        }

        return result;
    }

    /**
     * Each call clears loaded and builds a fresh view. takeAdView returns null until the new
     * view's onAdLoaded() runs. With a null adUnitId, loaded stays cleared and nothing is
     * requested.
     */
    public void loadAd(AdSize size) {
        loaded = false;
        Log.d("AdmobBannerAdLoader", "loadAd");
        if (adUnitId != null) {
            adView = new AdView(context);
            adView.setAdSize(size);
            adView.setAdUnitId(adUnitId);
            adView.setAdListener(new AdListener() {
                // The view this listener was set on; a newer load() may hold the field.
                private final AdView view = adView;

                @Override
                public void onAdOpened() {
                    try {
                        // An opened banner is counted as a click. Tracker exceptions are only
                        // logged, so they do not escape the ad callback.
                        ClickTracker.trackAdmobBannerClick(adView.getAdUnitId());
                    } catch (Exception e) {
                        Logger.debug("AdmobBannerAdLoader", "onAdOpened Exception:" + e.toString());
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // A request that a newer load() replaced reports nothing.
                    if (view != adView) {
                        return;
                    }
                    if (listener != null) {
                        listener.onAdFailed();
                        // Cleared after use, so a stored callback hears at most one outcome until
                        // takeAdView stores another.
                        listener = null;
                    }
                }

                @Override
                public void onAdLoaded() {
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
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }
            });

            // Each id passed to addTestDevice marks a device that the SDK serves test ads to.
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("9EFC3DD7E3A6428D5C180DB69042DEF8")
                    .addTestDevice("5A03185A5236F041868B208C89C5CD04")
                    .addTestDevice("F2A9933B9FE2F013708208A10F658407")
                    .addTestDevice("1EEE9523C110B8880027315A19E5A334")
                    .build();

            adView.loadAd(adRequest);
        }
    }

    public interface BannerCallback {
        void onAdLoaded(AdView adView);
        void onAdFailed();
    }
}
