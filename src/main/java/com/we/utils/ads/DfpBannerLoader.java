package com.we.utils.ads;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.we.utils.log.Logger;
import com.we.utils.stats.ActivityHelper;
import com.we.utils.stats.ClickTracker;

/**
 * Loads one banner per call and reports how long a successful load took.
 */
public class DfpBannerLoader {
    private Context context;
    private String adUnitId;
    private DfpBannerCallback listener;

    private com.google.android.gms.ads.a.e adView;

    private boolean loaded = false;
    private long loadStartTime;

    public DfpBannerLoader(Context context, String adUnitId) {
        this.context = context.getApplicationContext();
        this.adUnitId = adUnitId;
    }

    /**
     * Every call replaces the stored callback, clears loaded and builds a new view. An empty or
     * null id leaves loaded cleared and requests nothing.
     */
    public void load(com.google.android.gms.ads.d size, DfpBannerCallback callback) {
        listener = callback;
        loaded = false;
        Log.d("DfpBannerAdLoader", "loadAd---" + adUnitId);
        if (!TextUtils.isEmpty(adUnitId)) {
            adView = new com.google.android.gms.ads.a.e(context);
            adView.setAdSizes(size);
            adView.setAdUnitId(adUnitId);
            // A value of zero means no timing is in progress. Each outcome resets it, so the time
            // is reported at most once per request.
            loadStartTime = System.currentTimeMillis();
            // Failures while wiring or starting the request are only logged; the callback is not
            // told.
            try {
                adView.setAdListener(new com.google.android.gms.ads.a_2() {
                    // The view this listener was set on; a newer load() may hold the field.
                    private final com.google.android.gms.ads.a.e view = adView;

                    @Override
                    public void a() {
                        Logger.debug("DfpBannerAdLoader", "onAdOpened");
                        try {
                            ClickTracker.trackDfpBannerClick(adView.getAdUnitId());
                        } catch (Exception e) {
                            Logger.debug("DfpBannerAdLoader", "onAdOpened Exception:" + e.toString());
                        }

                    }

                    @Override
                    public void a(int errorCode) {
                        Logger.debug("DfpBannerAdLoader", "onAdFailedToLoad:" + errorCode);
                        // A request that a newer load() replaced reports nothing.
                        if (view != adView) {
                            return;
                        }
                        // The listener is dropped after one outcome, so each callback hears at
                        // most one result.
                        if (listener != null) {
                            listener.onAdFailed();
                            listener = null;
                        }
                        if (loadStartTime != 0) {
                            loadStartTime = 0;
                        }
                    }

                    @Override
                    public void b() {
                        Logger.debug("DfpBannerAdLoader", "onAdLoaded");
                        // A request that a newer load() replaced reports nothing.
                        if (view != adView) {
                            return;
                        }
                        loaded = true;
                        if (listener != null) {
                            listener.onAdLoaded(adView);
                            listener = null;
                        }

                        // report the load duration in seconds
                        if (loadStartTime != 0) {
                            // Reported in whole seconds, truncated. For example, a load of 2,900
                            // ms reports "2".
                            ActivityHelper.reportDfpBannerLoadTime(context, String.valueOf((System.currentTimeMillis() - loadStartTime) / 1000));
                            loadStartTime = 0;
                        }
                    }

                    @Override
                    public void c() {
                        super.c();
                        Logger.debug("DfpBannerAdLoader", "onAdClosed");
                    }

                    @Override
                    public void e() {
                        super.e();
                        Logger.debug("DfpBannerAdLoader", "onAdClicked");
                    }

                    @Override
                    public void f() {
                        super.f();
                        Logger.debug("DfpBannerAdLoader", "onAdImpression");
                    }
                });

                com.google.android.gms.ads.a.d adRequest = new com.google.android.gms.ads.a.d.a_2().a();

                adView.a(adRequest);
            } catch (Exception e) {
                Logger.warn("DfpBannerAdLoader", e.toString());
            }

        }
    }

    public interface DfpBannerCallback {
        void onAdLoaded(com.google.android.gms.ads.a.e adView);
        void onAdFailed();
    }
}
