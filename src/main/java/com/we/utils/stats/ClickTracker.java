/*
 * Each public method passes a fixed ad kind and the unit id to track, which writes one info line
 * through Logger under the class tag.
 */
package com.we.utils.stats;

import com.we.utils.log.Logger;

/**
 * Records ad clicks. The analytics service can't be had, so each click goes to the log under
 * "ClickTracker".
 */
public class ClickTracker {
    private static final String TAG = "ClickTracker";

    /**
     * Messages have the form kind click:id, so trackDfpNativeClick("unit1") logs dfp_native
     * click:unit1.
     */
    private static void track(String kind, String adUnitId) {
        Logger.log(TAG, kind + " click:" + adUnitId);
    }

    public static void trackAdmobBannerClick(String adUnitId) {
        track("admob_banner", adUnitId);
    }

    public static void trackDfpBannerClick(String adUnitId) {
        track("dfp_banner", adUnitId);
    }

    public static void trackInterstitialClick(String adUnitId) {
        track("interstitial", adUnitId);
    }

    public static void trackFbInterstitialClick(String adUnitId) {
        track("fb_interstitial", adUnitId);
    }

    public static void trackAppNextInterstitialClick(String adUnitId) {
        track("appnext_interstitial", adUnitId);
    }

    public static void trackAppNextNativeClick(String adUnitId) {
        track("appnext_native", adUnitId);
    }

    public static void trackDfpNativeClick(String adUnitId) {
        track("dfp_native", adUnitId);
    }
}
