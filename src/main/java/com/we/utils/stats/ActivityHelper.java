/*
 * Turns each screen, entry-point and ad event into one string and hands it to trackEvent, which
 * writes it through Logger at info level under the class tag. Callers pass Context along with most
 * events, and the message depends only on the other arguments. The three transition helpers call
 * overridePendingTransition, so they take effect only when called right after startActivity or
 * finish.
 */
package com.we.utils.stats;

import android.app.Activity;
import android.content.Context;

import com.we.lock.R;
import com.we.utils.log.Logger;

/**
 * Screen analytics and the screens' shared transitions. The analytics service can't be had, so
 * every event is recorded through Logger under "ActivityHelper".
 */
public class ActivityHelper {
    private static final String TAG = "ActivityHelper";

    public static void trackEvent(String event) {
        Logger.log(TAG, event);
    }

    /**
     * Joins the two parts with a colon: logAction("Boost", "done") logs Boost:done.
     */
    public static void logAction(String action, String label) {
        trackEvent(action + ":" + label);
    }

    public static void sendEvent(Context context, String event) {
        trackEvent(event);
    }

    public static void logEntryPoint(Context context, String entryPoint) {
        // Entry events are prefixed by feature, so each feature's entries can be told apart in the
        // log, e.g. Security entry:FloatingWindow.
        trackEvent("Security entry:" + entryPoint);
    }

    public static void trackBoostEntry(Context context, String entryPoint) {
        trackEvent("Boost entry:" + entryPoint);
    }

    public static void trackCleanEntry(Context context, String entryPoint) {
        trackEvent("Clean entry:" + entryPoint);
    }

    public static void trackCoolerEntry(Context context, String entryPoint) {
        trackEvent("Cooler entry:" + entryPoint);
    }

    public static void trackCleanClick(Context context) {
        trackEvent("Clean click");
    }

    public static void trackBottomSheetShown(Context context) {
        trackEvent("BottomSheet shown");
    }

    public static void trackBottomSheetDismissed(Context context) {
        trackEvent("BottomSheet dismissed");
    }

    /**
     * The load time arrives as a string and is logged as given, with no unit added.
     */
    public static void reportDfpBannerLoadTime(Context context, String seconds) {
        trackEvent("Dfp banner load time:" + seconds);
    }

    public static void reportDfpNativeClick(Context context, String adUnitId) {
        trackEvent("Dfp native click:" + adUnitId);
    }

    public static void reportDfpNativeImpression(Context context, String adUnitId) {
        trackEvent("Dfp native impression:" + adUnitId);
    }

    public static void reportAppNextNativeClick(Context context, String adUnitId) {
        trackEvent("AppNext native click:" + adUnitId);
    }

    public static void reportAppNextNativeImpression(Context context, String adUnitId) {
        trackEvent("AppNext native impression:" + adUnitId);
    }

    public static void reportAppNextInterstitialClick(Context context, String adUnitId) {
        trackEvent("AppNext interstitial click:" + adUnitId);
    }

    /** Fades the screen in as it opens. */
    public static void initAnimation(Activity activity) {
        // Pairs the platform fade-in for the opening screen with the app's fade-out for the screen
        // being left.
        activity.overridePendingTransition(android.R.anim.fade_in, R.anim.activity_fade_out);
    }

    /** Slides the main screen in from the right. */
    public static void openMainTransition(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.activity_fade_out);
    }

    /** Fades the screen out as back leaves it. */
    public static void onBackTransition(Activity activity) {
        // An enter animation of 0 means none, so only the leaving screen fades.
        activity.overridePendingTransition(0, R.anim.activity_fade_out);
    }
}
