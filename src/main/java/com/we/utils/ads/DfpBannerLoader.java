/*
 * Loads an Ad Manager banner (PublisherAdView) on each load call and reports the result once to
 * the callback given with that call. Each load replaces the callback, clears loaded, builds a new
 * view and records the start time. The view's listener ignores events from views that a newer load
 * replaced. It then delivers the view or the failure, clears the callback, and on success reports
 * the load time. Click statistics go through ClickTracker and load times through ActivityHelper.
 */
package com.we.utils.ads;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.we.utils.log.Logger;
import com.we.utils.stats.ActivityHelper;
import com.we.utils.stats.ClickTracker;

public class DfpBannerLoader {
    private Context context;
    private String adUnitId;
    private DfpBannerCallback listener;

    private PublisherAdView adView;

    /**
     * Set when the current view loads and cleared at the start of every load.
     */
    private boolean loaded = false;
    /**
     * Wall-clock start of the current request in milliseconds. A value of 0 means there is no
     * duration left to report, so each request reports its time at most once.
     */
    private long loadStartTime;

    public DfpBannerLoader(Context context, String adUnitId) {
        this.context = context.getApplicationContext();
        this.adUnitId = adUnitId;
    }

    public void load(AdSize size, DfpBannerCallback callback) {
        // The callback replaces any earlier one even when adUnitId is empty. In that case no new
        // view is built and no new request is made.
        listener = callback;
        loaded = false;
        Log.d("DfpBannerAdLoader", "loadAd---" + adUnitId);
        if (!TextUtils.isEmpty(adUnitId)) {
            adView = new PublisherAdView(context);
            adView.setAdSizes(size);
            adView.setAdUnitId(adUnitId);
            loadStartTime = System.currentTimeMillis();
            // Any exception while setting up or starting the request is logged instead of thrown.
            try {
                adView.setAdListener(new AdListener() {
                    // The view this listener was set on; a newer load() may hold the field.
                    private final PublisherAdView view = adView;

                    @Override
                    public void onAdOpened() {
                        Logger.debug("DfpBannerAdLoader", "onAdOpened");
                        try {
                            ClickTracker.trackDfpBannerClick(adView.getAdUnitId());
                        } catch (Exception e) {
                            Logger.debug("DfpBannerAdLoader", "onAdOpened Exception:" + e.toString());
                        }

                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Logger.debug("DfpBannerAdLoader", "onAdFailedToLoad:" + errorCode);
                        // A request that a newer load() replaced reports nothing.
                        if (view != adView) {
                            return;
                        }
                        if (listener != null) {
                            listener.onAdFailed();
                            listener = null;
                        }
                        // Zero marks the pending duration as finished, so a failed request reports
                        // no load time.
                        if (loadStartTime != 0) {
                            loadStartTime = 0;
                        }
                    }

                    @Override
                    public void onAdLoaded() {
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
                            // Integer division truncates the result. For example, a load that
                            // takes 2,750 ms is reported as "2", and one under 1,000 ms is
                            // reported as "0".
                            ActivityHelper.reportDfpBannerLoadTime(context, String.valueOf((System.currentTimeMillis() - loadStartTime) / 1000));
                            loadStartTime = 0;
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        Logger.debug("DfpBannerAdLoader", "onAdClosed");
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        Logger.debug("DfpBannerAdLoader", "onAdClicked");
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        Logger.debug("DfpBannerAdLoader", "onAdImpression");
                    }
                });

                PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();

                adView.loadAd(adRequest);
            } catch (Exception e) {
                Logger.warn("DfpBannerAdLoader", e.toString());
            }

        }
    }

    /**
     * Exactly one of these methods runs per current request, and only if the callback is still
     * stored when the result arrives.
     */
    public interface DfpBannerCallback {
        void onAdLoaded(PublisherAdView adView);
        void onAdFailed();
    }
}
