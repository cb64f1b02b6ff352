package com.we.utils.ads;

import android.content.Context;
import android.text.TextUtils;

import com.we.utils.log.Logger;
import com.we.utils.stats.ActivityHelper;
import com.we.utils.stats.ClickTracker;

/**
 * Requests one native ad that may arrive as either of two formats. Both format handlers pass it
 * through the same callback method.
 */
public class DfpAdvancedNativeLoader {
    private Context context;
    private String adUnitId;

    private com.google.android.gms.ads.formats.b_2 nativeAd;

    private DfpNativeCallback listener;

    public DfpAdvancedNativeLoader(Context context, String adUnitId) {
        this.context = context.getApplicationContext();
        this.adUnitId = adUnitId;

        com.facebook.ads.e.a("FC85EA0B1963B1DA5865497E8487F178");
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

        if (isLoaded() || TextUtils.isEmpty(adUnitId)) {
            return;
        }

        if (nativeAd != null) {
            Logger.debug("DfpAdvancedNativeLoader", "-----RESET");
            nativeAd = null;
        }

        com.google.android.gms.ads.b_2.a_2 builder = new com.google.android.gms.ads.b_2.a_2(context, adUnitId);
        builder.a(new com.google.android.gms.ads.formats.e.a_2() {
            @Override
            public void a(com.google.android.gms.ads.formats.e appInstallAd) {
                Logger.debug("DfpAdvancedNativeLoader", "onAppInstallAdLoaded adunit:" + adUnitId);
                nativeAd = appInstallAd;
                // Without a waiting callback the ad stays cached. That makes isLoaded() true and
                // stops later load() calls from requesting again.
                if (listener != null) {
                    listener.onAdLoaded(appInstallAd);
                    nativeAd = null;
                    listener = null;
                }
            }});

        builder.a(new com.google.android.gms.ads.formats.f.a_2() {
            @Override
            public void a(com.google.android.gms.ads.formats.f contentAd) {
                Logger.debug("DfpAdvancedNativeLoader", "onContentAdLoaded adunit:" + adUnitId);
                nativeAd = contentAd;
                if (listener != null) {
                    listener.onAdLoaded(contentAd);
                    nativeAd = null;
                    listener = null;
                }
            }});

        builder.a(new com.google.android.gms.ads.a_2() {
            @Override
            public void a() {
                super.a();
                Logger.warn("DfpAdvancedNativeLoader", "onAdOpened");
            }

            @Override
            public void a(int errorCode) {
                Logger.debug("DfpAdvancedNativeLoader", "Failed to load native ad:" + errorCode);
                // The listener stays set after a failure, so it still hears a later outcome.
                if (listener != null) {
                    listener.onAdFailed();
                }
            }

            @Override
            public void d() {
                super.d();
                Logger.warn("DfpAdvancedNativeLoader", "onAdLeftApplication");
            }

            @Override
            public void e() {
                Logger.warn("DfpAdvancedNativeLoader", "onAdClick");
                super.e();
                // Report errors are caught and logged so they cannot escape the ad listener.
                try {
                    ActivityHelper.reportDfpNativeClick(context, adUnitId);
                    ClickTracker.trackDfpNativeClick(adUnitId);
                } catch (Exception e1) {
                    Logger.warn("DfpAdvancedNativeLoader", "onAdClick report exceptions:" + e1.toString());
                }

            }

            @Override
            public void f() {
                super.f();
                Logger.debug("DfpAdvancedNativeLoader", "adImpression!");
                ActivityHelper.reportDfpNativeImpression(context, adUnitId);
            }
        });

        com.google.android.gms.ads.b_2 adLoader = builder
                .a(new com.google.android.gms.ads.formats.c.a_2().a(new com.google.android.gms.ads.l.a_2().a()).a())
                .a()
        ;

        adLoader.a(new com.google.android.gms.ads.a.d.a_2().a());
    }

    public boolean isLoaded() {
        return nativeAd != null;
    }

    public interface DfpNativeCallback {
        void onAdLoaded(com.google.android.gms.ads.formats.b_2 nativeAd);
        void onAdFailed();
    }
}
