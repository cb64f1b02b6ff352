/*
 * Robolectric tests for AdManager and its ad loaders. They run against SDK stubs that fetch
 * nothing and post every result to the main looper, so each check waits until the main looper has
 * been idled. ShadowLog records what the loaders log, and logged() searches those records. The
 * screen test and the offline test drive whole activities and read their slots through AdManager,
 * while the other two tests build loaders directly with the unit id "unit".
 */
package com.we.utils.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.appnext.nativeads.NativeAd;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.we.cleaner.ui.activities.BoosterActivity;
import com.we.cleaner.ui.activities.CleanJunkActivity;
import com.we.cleaner.ui.activities.CoolerCpuActivity;
import com.we.security.ui.activities.SecurityActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private static boolean logged(String tag, String text) {
        // Matches any message under the tag that contains the text as a substring; ShadowLog keeps
        // entries until cleared, so callers clear it first.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    /** Screens that other tests left open keep their slots: each screen starts with new ones. */
    @Before
    public void releaseEarlierSlots() {
        // Names are the prefix plus a suffix, e.g. "boost_result_native_1" and
        // "boost_back_interstitial", matching what the screen test reads through AdManager.get.
        for (String screen : new String[]{"boost", "clean", "cooler", "security"}) {
            AdManager.release(screen + "_result_native_1");
            AdManager.release(screen + "_back_interstitial");
        }
        // Released once, outside the loop, because this name has no screen prefix.
        AdManager.release("result_native_2");
    }

    /** Each screen loads its ads through the loaders the default container names, and shows the back interstitial on leaving. */
    @Test
    public void screensLoadTheirAdsAndShowTheBackInterstitial() {
        // Each row holds the activity class, the slot prefix, the tag of the expected native
        // loader, the text that loader must log, and the tag of the expected interstitial loader.
        Object[][] screens = {
                {BoosterActivity.class, "boost", "DfpAdvancedNativeLoader", "unit-boost-result-native-1", "AdmobInterstitialLoader"},
                {CleanJunkActivity.class, "clean", "AppnextNativeAdLoader", "unit-clean-result-native-1 loaded", "AdxInterstitialLoader"},
                {CoolerCpuActivity.class, "cooler", "DfpBannerAdLoader", "onAdLoaded", "DfpInterstitialLoader"},
                {SecurityActivity.class, "security", "AdmobBannerAdLoader", "loadAd", "FbInterstitialLoader"},
        };
        for (Object[] s : screens) {
            // Cleared for each row so that a log from the previous screen cannot satisfy this
            // row's checks.
            ShadowLog.clear();
            ActivityController<? extends Activity> screen = Robolectric.buildActivity((Class<? extends Activity>) s[0]).setup();
            // The stubs post their results, so nothing is delivered until the main looper is
            // idled.
            ShadowLooper.idleMainLooper();
            AdManager.Slot back = AdManager.get(s[1] + "_back_interstitial");
            assertTrue(s[1] + " native", logged((String) s[2], (String) s[3]));
            assertTrue(s[1] + " native 2", logged("DfpAdvancedNativeLoader", "unit-result-native-2"));
            // "oaded" matches both "loaded" and "Loaded", so one substring fits every interstitial
            // loader's log.
            assertTrue(s[1] + " interstitial", back.isReady() && logged((String) s[4], "oaded"));
            // The check below expects that leaving the screen uses up the back interstitial, so
            // its slot is no longer ready afterwards.
            screen.destroy();
            ShadowLooper.idleMainLooper();
            assertFalse(s[1] + " shown", back.isReady());
        }
    }

    /** Offline, the boost screen (all its preloads gated) loads nothing. */
    @Test
    public void offlineNothingLoads() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to any code that asks
        // ConnectivityManager.
        shadowOf(cm).setActiveNetworkInfo(null);
        ShadowLog.clear();
        ActivityController<BoosterActivity> screen = Robolectric.buildActivity(BoosterActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(AdManager.get("boost_back_interstitial").isReady());
        // An empty log under these tags is taken to mean that these loaders never started a load.
        assertTrue(ShadowLog.getLogsForTag("DfpAdvancedNativeLoader").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("AdmobInterstitialLoader").isEmpty());
        screen.destroy();
    }

    /** Counts the ads that a loader hands on. */
    private static class Heard implements AppNextNativeLoader.AppNextNativeCallback,
            DfpAdvancedNativeLoader.DfpNativeCallback, DfpBannerLoader.DfpBannerCallback {
        /**
         * Each onAdLoaded overload adds one, whichever interface it comes from; a failure counts
         * nothing.
         */
        int loaded;

        @Override
        public void onAdLoaded(NativeAd nativeAd) {
            loaded++;
        }

        /**
         * Fully qualified because the Appnext NativeAd import already takes the simple name.
         */
        @Override
        public void onAdLoaded(com.google.android.gms.ads.formats.NativeAd nativeAd) {
            loaded++;
        }

        @Override
        public void onAdLoaded(PublisherAdView adView) {
            loaded++;
        }

        @Override
        public void onAdFailed() {
        }
    }

    /** An interstitial asked for while the shown one is open stays loaded after that one closes. */
    @Test
    public void interstitialsLoadedWhileOneIsOpenStay() {
        Context app = RuntimeEnvironment.getApplication();
        AdmobInterstitialLoader admob = new AdmobInterstitialLoader(app, "unit");
        AdxInterstitialLoader adx = new AdxInterstitialLoader(app, "unit");
        DfpInterstitialLoader dfp = new DfpInterstitialLoader(app, "unit");
        FbInterstitialLoader fb = new FbInterstitialLoader(app, "unit");
        AppNextInterstitialLoader appNext = new AppNextInterstitialLoader(app, "unit");
        // In the second round, load() runs while the first show's opened and closed events are
        // still queued; the idle delivers them ahead of the new load result, and the ad must still
        // count as loaded.
        for (int i = 0; i < 2; i++) {
            admob.load();
            adx.load();
            dfp.load();
            fb.load();
            appNext.load();
            ShadowLooper.idleMainLooper();
            assertTrue(admob.isLoaded() && adx.isLoaded() && dfp.isLoaded() && fb.isLoaded() && appNext.isLoaded());
            // show() must return true for every loader, which holds only if each one is ready.
            assertTrue(admob.show() && adx.show() && dfp.show() && fb.show() && appNext.show());
        }
    }

    /** An ad reaches the callback that waits for it, a banner once its own request has loaded. */
    @Test
    public void adsReachTheCallbackThatWaitsForThem() {
        Context app = RuntimeEnvironment.getApplication();
        Heard appNext = new Heard(), dfp = new Heard(), banner = new Heard();
        AppNextNativeLoader appNextLoader = new AppNextNativeLoader(app, "unit");
        // Nothing is loaded yet, so null comes back; the later count of one shows the callback was
        // kept and served once load() finished.
        assertNull(appNextLoader.takeNativeAd(appNext));
        appNextLoader.load();
        DfpAdvancedNativeLoader dfpLoader = new DfpAdvancedNativeLoader(app, "unit");
        // With a null callback, the ad is expected to be held: load(dfp) then delivers it at once,
        // without any idling.
        dfpLoader.load(null);
        ShadowLooper.idleMainLooper();
        assertEquals(1, appNext.loaded);
        dfpLoader.load(dfp);
        assertEquals(1, dfp.loaded);

        DfpBannerLoader bannerLoader = new DfpBannerLoader(app, "unit");
        bannerLoader.load(AdSize.MEDIUM_RECTANGLE, new Heard());
        bannerLoader.load(AdSize.MEDIUM_RECTANGLE, banner);
        // runOneTask runs only the first posted result, the one for the first request, so banner
        // still counts zero until the full idle.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(0, banner.loaded);
        ShadowLooper.idleMainLooper();
        assertEquals(1, banner.loaded);
    }
}
