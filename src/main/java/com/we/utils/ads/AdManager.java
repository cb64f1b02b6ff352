/*
 * Keeps one Slot per placement key in a static map, so every caller asking for the same key shares
 * its loader and its loaded ad. A slot builds its loader lazily on the first preload, reading the
 * source and unit from the remote config. If that config is not held yet, AppInitializer is asked
 * to set it up first. The preload calls start loading; isReady and show act only on the
 * interstitial loader kinds. release drops a slot, so the next get builds a fresh one with no
 * loader.
 */
package com.we.utils.ads;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.tagmanager.Container;
import com.we.cleaner.common.AppInitializer;
import com.we.utils.log.Logger;
import com.we.utils.remoteconf.ConfContainerHolderSingleton;

import java.util.HashMap;
import java.util.Map;

/**
 * Ad placements: one slot a key until released. A slot drives the loader of the source and unit
 * id that the remote config gives for its key (<key>_source, <key>_unit).
 */
public class AdManager {
    /**
     * This map is static and unsynchronized, so slots live as long as the process unless released.
     */
    private static final Map<String, Slot> slots = new HashMap<>();

    /** The slot of a placement; the same one until release(key). */
    public static Slot get(String key) {
        // Get-or-create: a key seen for the first time gets a new Slot with no loader yet.
        Slot slot = slots.get(key);
        if (slot == null) {
            slot = new Slot(key);
            slots.put(key, slot);
        }
        return slot;
    }

    public static void release(String key) {
        slots.remove(key);
    }

    /**
     * Slots are made only through get, because the constructor is package-private.
     */
    public static class Slot {
        private final String key;
        /**
         * Held as Object because the loader kinds share no type here, and each use dispatches with
         * instanceof. It is null until loader() meets a known source, and it is never reset once
         * set.
         */
        private Object loader;

        Slot(String key) {
            this.key = key;
        }

        /**
         * Same as the two-argument form, but nothing happens when condition is false.
         */
        public void preloadNative(Context context, boolean condition, AdSize size) {
            if (condition) {
                preloadNative(context, size);
            }
        }

        /** Loads a native ad or a banner; the ad stays with the loader. */
        public void preloadNative(Context context, AdSize size) {
            // nativeAd is true here, so dfp and appnext give native loaders. A loader of an
            // interstitial kind (admob, adx, fb) matches none of the four branches and loads
            // nothing.
            Object adLoader = loader(context, true);
            if (adLoader instanceof DfpAdvancedNativeLoader) {
                ((DfpAdvancedNativeLoader) adLoader).load(null);
            } else if (adLoader instanceof AppNextNativeLoader) {
                ((AppNextNativeLoader) adLoader).load();
            } else if (adLoader instanceof AdmobBannerLoader) {
                ((AdmobBannerLoader) adLoader).loadAd(size);
            } else if (adLoader instanceof DfpBannerLoader) {
                ((DfpBannerLoader) adLoader).load(size, null);
            }
        }

        public void preloadInterstitial(Context context, boolean condition) {
            if (!condition) {
                return;
            }
            // If preloadNative made this slot's loader first, it is reused here, and a native or
            // banner loader matches none of the branches below.
            Object adLoader = loader(context, false);
            if (adLoader instanceof AdmobInterstitialLoader) {
                ((AdmobInterstitialLoader) adLoader).load();
            } else if (adLoader instanceof AdxInterstitialLoader) {
                ((AdxInterstitialLoader) adLoader).load();
            } else if (adLoader instanceof DfpInterstitialLoader) {
                ((DfpInterstitialLoader) adLoader).load();
            } else if (adLoader instanceof FbInterstitialLoader) {
                ((FbInterstitialLoader) adLoader).load();
            } else if (adLoader instanceof AppNextInterstitialLoader) {
                ((AppNextInterstitialLoader) adLoader).load();
            }
        }

        /** Whether the interstitial has loaded. */
        public boolean isReady() {
            // Returns false when the loader is null or of a native or banner kind.
            if (loader instanceof AdmobInterstitialLoader) {
                return ((AdmobInterstitialLoader) loader).isLoaded();
            } else if (loader instanceof AdxInterstitialLoader) {
                return ((AdxInterstitialLoader) loader).isLoaded();
            } else if (loader instanceof DfpInterstitialLoader) {
                return ((DfpInterstitialLoader) loader).isLoaded();
            } else if (loader instanceof FbInterstitialLoader) {
                return ((FbInterstitialLoader) loader).isLoaded();
            } else if (loader instanceof AppNextInterstitialLoader) {
                return ((AppNextInterstitialLoader) loader).isLoaded();
            }
            return false;
        }

        /**
         * Dispatches to the interstitial loader's show; a null, native or banner loader is skipped
         * without any log.
         */
        public void show() {
            if (loader instanceof AdmobInterstitialLoader) {
                ((AdmobInterstitialLoader) loader).show();
            } else if (loader instanceof AdxInterstitialLoader) {
                ((AdxInterstitialLoader) loader).show();
            } else if (loader instanceof DfpInterstitialLoader) {
                ((DfpInterstitialLoader) loader).show();
            } else if (loader instanceof FbInterstitialLoader) {
                ((FbInterstitialLoader) loader).show();
            } else if (loader instanceof AppNextInterstitialLoader) {
                ((AppNextInterstitialLoader) loader).show();
            }
        }

        /** dfp and appnext serve natives and interstitials. */
        private Object loader(Context context, boolean nativeAd) {
            // The first successful call fixes the loader for the life of the slot, so the nativeAd
            // flag matters only then.
            if (loader != null) {
                return loader;
            }
            // When no config is held yet, AppInitializer is asked to set it up; the holder is read
            // again on the next line after that call.
            if (ConfContainerHolderSingleton.getContainerHolder() == null) {
                AppInitializer.getInstance().init(context);
            }
            Container conf = ConfContainerHolderSingleton.getContainerHolder().getContainer();
            String source = conf.getString(key + "_source");
            String unit = conf.getString(key + "_unit");
            // Example: for key boost with boost_source dfp, a native preload builds a
            // DfpAdvancedNativeLoader with the unit from boost_unit.
            switch (source) {
                case "admob":
                    loader = new AdmobInterstitialLoader(context, unit);
                    break;
                case "adx":
                    loader = new AdxInterstitialLoader(context, unit);
                    break;
                case "fb":
                    loader = new FbInterstitialLoader(context, unit);
                    break;
                case "dfp":
                    loader = nativeAd ? new DfpAdvancedNativeLoader(context, unit)
                            : new DfpInterstitialLoader(context, unit);
                    break;
                case "appnext":
                    loader = nativeAd ? new AppNextNativeLoader(context, unit)
                            : new AppNextInterstitialLoader(context, unit);
                    break;
                case "admob_banner":
                    loader = new AdmobBannerLoader(context, unit);
                    break;
                case "dfp_banner":
                    loader = new DfpBannerLoader(context, unit);
                    break;
                // An unknown source leaves loader null and is only logged, so the next call reads
                // the config again and can pick up a later value.
                default:
                    Logger.warn("AdManager", key + ": no source " + source);
            }
            return loader;
        }
    }
}
