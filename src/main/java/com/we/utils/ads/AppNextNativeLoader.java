/*
 * Caches at most one AppNext native ad and hands it to a caller either at once or through a
 * callback. takeNativeAd returns and clears a loaded ad, or else stores the callback. load builds
 * a new NativeAd, destroying an unloaded one first. When the new ad loads, its listener hands it
 * to the stored callback and clears both fields. If no callback is stored when the ad loads, it
 * stays in nativeAd for the next takeNativeAd. Impressions and clicks are reported to
 * ActivityHelper and ClickTracker.
 */
package com.we.utils.ads;

import android.content.Context;

import com.appnext.core.AppnextError;
import com.appnext.nativeads.NativeAd;
import com.appnext.nativeads.NativeAdListener;
import com.appnext.nativeads.NativeAdRequest;
import com.we.utils.log.Logger;
import com.we.utils.stats.ActivityHelper;
import com.we.utils.stats.ClickTracker;

public class AppNextNativeLoader {
    private Context context;
    private String adUnitId;
    private NativeAd nativeAd;

    private AppNextNativeCallback listener;

    public AppNextNativeLoader(Context context, String adUnitId) {
        this.context = context.getApplicationContext();
        this.adUnitId = adUnitId;
    }

    /**
     * A ready ad is handed over only once: the field is nulled, so a second call returns null and
     * stores its callback. A callback is kept only when no ad is ready, and it replaces any
     * callback stored earlier.
     */
    public NativeAd takeNativeAd(AppNextNativeCallback callback) {
        // return null ---> load
        // return some ---> show
        Logger.debug("AppnextNativeAdLoader", "getNativeAd nativeAd:" + nativeAd);
        NativeAd readyAd = null;
        if (nativeAd != null && nativeAd.isLoaded()) { // exist
            readyAd = nativeAd;
            nativeAd = null;
        } else {
            listener = callback;
        }

        return readyAd;
    }

    public boolean isLoaded() {
        return nativeAd != null && nativeAd.isLoaded();
    }

    public void load() {
        Logger.debug("AppnextNativeAdLoader", "-----loadAd");

        if (isLoaded()) {
            return;
        }

        if (adUnitId != null) {
            // An unloaded instance has its listener removed and is destroyed before the new one
            // takes the field. This keeps a late result from that instance away from the stored
            // callback.
            if (nativeAd != null) {
                Logger.debug("AppnextNativeAdLoader", "-----RESET");
                nativeAd.setAdListener(null);
                nativeAd.destroy();
                nativeAd = null;
            }
            nativeAd = new NativeAd(context, adUnitId);
            nativeAd.setPrivacyPolicyColor(0);

            nativeAd.setAdListener(new NativeAdListener() {

                @Override
                public void adImpression(NativeAd ad) {
                    super.adImpression(ad);
                    Logger.debug("AppnextNativeAdLoader", "adImpression! " + ad);
                    ActivityHelper.reportAppNextNativeImpression(context, adUnitId);
                }

                @Override
                public void onAdClicked(NativeAd ad) {
                    super.onAdClicked(ad);
                    try {
                        ActivityHelper.reportAppNextNativeClick(context, adUnitId);
                        ClickTracker.trackAppNextNativeClick(adUnitId);
                    } catch (Exception e1) {
                       Logger.warn("AppnextNativeAdLoader", "onAdClick report exceptions:" + e1.toString());
                    }
                }

                @Override
                public void onAdLoaded(NativeAd ad) {
                    super.onAdLoaded(ad);
                    Logger.debug("AppnextNativeAdLoader", "appnext nativeAd:" + adUnitId + " loaded !!!!!!!!!!!!!!! onAdLoaded:" + String.valueOf(listener));
                    if (listener != null) {
                        // Handing the ad over clears both fields, so the next takeNativeAd stores
                        // its callback and the next load starts a new request.
                        listener.onAdLoaded(nativeAd);
                        nativeAd = null;
                        listener = null;
                    }
                }

                @Override
                public void onError(NativeAd ad, AppnextError appnextError) {
                    super.onError(ad, appnextError);
                    Logger.debug("AppnextNativeAdLoader", "appnext nativeAd onError:" + adUnitId + " failed to load: " + appnextError.getErrorMessage());
                    if (listener != null) {
                        // The callback and the failed instance are both kept. The next load
                        // replaces the instance, because it is not loaded, and the same callback
                        // hears that new request.
                        listener.onAdFailed();
                    }
                }
            });

            // A callback that takeNativeAd stored, before or after this call, is told of this
            // request.
            NativeAdRequest request = new NativeAdRequest()
                    .setPostback("").setCategories("")
                    .setCachingPolicy(NativeAdRequest.CachingPolicy.ALL)
                    .setCreativeType(NativeAdRequest.CreativeType.ALL)
                    .setVideoLength(NativeAdRequest.VideoLength.SHORT)
                    .setVideoQuality(NativeAdRequest.VideoQuality.DEFAULT);

            nativeAd.loadAd(request);
        }
    }

    public interface AppNextNativeCallback {
        void onAdLoaded(NativeAd nativeAd);
        void onAdFailed();
    }
}
