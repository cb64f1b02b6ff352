/*
 * Runs the memory boost flow: a scanning fragment fills the content container first, and a
 * BoostEvent from the event bus swaps in the boost fragment. onCreate registers the activity on
 * the default EventBus and onDestroy unregisters it, so the three subscriber methods receive
 * events only between those calls. onCreate also records the entry point, postpones any pending
 * auto boost in AppPreferences and preloads three ad slots by key. onDestroy shows the back
 * interstitial if it is ready and then releases those slots.
 */
package com.we.cleaner.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.google.android.gms.ads.AdSize;
import com.we.cleaner.events.BoostEvent;
import com.we.cleaner.prefs.AppPreferences;
import com.we.cleaner.utils.AdHelper;
import com.we.cleaner.ui.fragments.BoostFragment;
import com.we.cleaner.ui.fragments.ScanningAppsFragment;
import com.we.lock.R;
import com.we.security.bus.events.AddTimesEvent;
import com.we.security.bus.events.RateUsEvent;
import com.we.utils.ads.AdManager;
import com.we.utils.log.Logger;
import com.we.utils.stats.ActivityHelper;
import com.we.utils.remoteconf.config.AutoBoostConfigure;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BoosterActivity extends BaseActivity {
    private ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing zero animation resources before super.onCreate opens the screen with no
        // transition, and onPause does the same when leaving.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_booster);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setTitle(R.string.cm3_app_name);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        EventBus.getDefault().register(this);

        // A finishing activity gets no fragment.
        if (!isFinishing()) {
            ScanningAppsFragment f = ScanningAppsFragment.newInstance();
            // Allowing state loss means the commit does not throw if the state has already been
            // saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.contentContainer, f, "ScanningAppsFragment").commitAllowingStateLoss();
        }

        Intent intent = getIntent();
        if ((intent != null) && intent.hasExtra("entry_point")) {
            ActivityHelper.trackBoostEntry(this, intent.getStringExtra("entry_point"));
        }

        // A pending auto boost is pushed back by half of the configured interval
        AppPreferences appPrefs = new AppPreferences(this);
        if (appPrefs.isAutoBoostPending()) {
            ActivityHelper.trackEvent("BA Postpone");
            AutoBoostConfigure config = AutoBoostConfigure.getCurrentConfigure();
            long interval = config.interval / 2L;
            // If the configured interval is 7,200,000 ms, the last boost time becomes now minus
            // 3,600,000 ms, as if a boost had run half an interval ago. The pending flag is then
            // cleared, so a second launch does not postpone again.
            appPrefs.setLastAutoBoostTime(System.currentTimeMillis() - interval);
            appPrefs.setAutoBoostPending(false);
        }

        boolean preloadAds = AdHelper.shouldPreloadAds(this);
        AdManager.get("boost_result_native_1")
                .preloadNative(this, preloadAds, AdSize.MEDIUM_RECTANGLE);
        AdManager.get("result_native_2")
                .preloadNative(this, preloadAds, AdSize.MEDIUM_RECTANGLE);
        AdManager.get("boost_back_interstitial")
                .preloadInterstitial(this, preloadAds);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        // The interstitial is shown on the way out, before its key is released below; a slot that
        // is not ready is skipped.
        if (AdManager.get("boost_back_interstitial").isReady()) {
            AdManager.get("boost_back_interstitial").show();
        }

        AdManager.release("boost_result_native_1");
        // The "result_native_2" key is also preloaded and released by the junk cleaner and CPU
        // cooler screens.
        AdManager.release("result_native_2");
        AdManager.release("boost_back_interstitial");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BoostEvent boostEvent) {
        Logger.debug("BoosterActivity", "onEvent--BoostEvent ---" + boostEvent);

        // Replaces the scanning fragment in the same container. Allowing state loss keeps the
        // commit from throwing if the event arrives after the state was saved.
        if (!isFinishing()) {
            BoostFragment f = BoostFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.contentContainer, f, null).commitAllowingStateLoss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final AddTimesEvent boost) {
        Logger.debug("BoosterActivity", "AddBoostOrCleanTimes()...");
        addBoostOrCleanTimes();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final RateUsEvent event) {
        Logger.debug("BoosterActivity", "ShowRateUs()...");
        showRateUs(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the newest intent for later getIntent calls; the entry_point tracking in onCreate
        // does not run again for it.
        setIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // The toolbar's up arrow closes the screen rather than navigating to a parent.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }
}
