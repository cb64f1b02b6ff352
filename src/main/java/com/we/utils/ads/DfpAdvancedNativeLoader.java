/*
 * Fetches one native ad, either app-install or content, through the Google Mobile Ads doubleclick
 * request and delivers it to a callback given to load. A cached ready ad goes straight to that
 * callback. Otherwise load builds an AdLoader whose two format listeners store the ad; if a
 * callback is waiting, they pass the ad on and clear both fields. An ad that arrives with no
 * waiting callback stays cached until the next load call. Clicks and impressions are reported
 * through ActivityHelper and ClickTracker.
 */
package com.we.utils.ads;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.we.utils.log.Logger;
import com.we.utils.stats.ActivityHelper;
import com.we.utils.stats.ClickTracker;

public class DfpAdvancedNativeLoader {
    private Context context;
    private String adUnitId;

    /**
     * Set only by the two format listeners, so a non-null value always means a loaded ad; this is
     * all isLoaded checks.
     */
    private NativeAd nativeAd;

    private DfpNativeCallback listener;

    public DfpAdvancedNativeLoader(Context context, String adUnitId) {
        this.context = context.getApplicationContext();
        this.adUnitId = adUnitId;

        // Registers a device id with com.facebook.ads AdSettings each time a loader is
        // constructed.
        AdSettings.addTestDevice("FC1E1DAB5761EE26DD358AF2845B82FF");
    }

    /**
     * The callback is stored before the early return. A cached ad is handed to it; a cached ad,
     * or an empty or null id, ends the call without a new request.
     */
    public void load(DfpNativeCallback callback) {
        listener = callback;
        if (isLoaded() && listener != null) {
            listener.onAdLoaded(nativeAd);
            nativeAd = null;
            listener = null;
            return;
        }

        // This is reached with a cached ad only when the callback was null, so the ad stays cached
        // and no second request starts. An empty id also ends the call here.
        if (isLoaded() || TextUtils.isEmpty(adUnitId)) {
            return;
        }

        if (nativeAd != null) {
            Logger.debug("DfpAdvancedNativeLoader", "-----RESET");
            nativeAd = null;
        }

        AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);
        // Only these two formats are requested. Each arrives through its own listener, and both
        // follow the same store-then-hand-off steps.
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                Logger.debug("DfpAdvancedNativeLoader", "onAppInstallAdLoaded adunit:" + adUnitId);
                // The ad is stored first so that, with no callback waiting, it stays cached and
                // the next load returns it at once.
                nativeAd = appInstallAd;
                if (listener != null) {
                    listener.onAdLoaded(appInstallAd);
                    nativeAd = null;
                    listener = null;
                }
            }});

        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd contentAd) {
                Logger.debug("DfpAdvancedNativeLoader", "onContentAdLoaded adunit:" + adUnitId);
                nativeAd = contentAd;
                if (listener != null) {
                    listener.onAdLoaded(contentAd);
                    nativeAd = null;
                    listener = null;
                }
            }});

        builder.withAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Logger.warn("DfpAdvancedNativeLoader", "onAdOpened");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Logger.debug("DfpAdvancedNativeLoader", "Failed to load native ad:" + errorCode);
                // The callback is not cleared on failure; the next load call overwrites it.
                if (listener != null) {
                    listener.onAdFailed();
                }
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Logger.warn("DfpAdvancedNativeLoader", "onAdLeftApplication");
            }

            @Override
            public void onAdClicked() {
                Logger.warn("DfpAdvancedNativeLoader", "onAdClick");
                super.onAdClicked();
                try {
                    ActivityHelper.reportDfpNativeClick(context, adUnitId);
                    // Both reports share one try, so an exception from the first skips the
                    // ClickTracker call. In either case the exception is only logged.
                    ClickTracker.trackDfpNativeClick(adUnitId);
                } catch (Exception e1) {
                    Logger.warn("DfpAdvancedNativeLoader", "onAdClick report exceptions:" + e1.toString());
                }

            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Logger.debug("DfpAdvancedNativeLoader", "adImpression!");
                ActivityHelper.reportDfpNativeImpression(context, adUnitId);
            }
        });

        // Default VideoOptions are applied to native video creatives.
        AdLoader adLoader = builder
                .withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(new VideoOptions.Builder().build()).build())
                .build()
        ;

        // The request carries no extra targeting; the ad unit id comes from the builder.
        adLoader.loadAd(new PublisherAdRequest.Builder().build());
    }

    public boolean isLoaded() {
        return nativeAd != null;
    }

    public interface DfpNativeCallback {
        void onAdLoaded(NativeAd nativeAd);
        void onAdFailed();
    }
}
