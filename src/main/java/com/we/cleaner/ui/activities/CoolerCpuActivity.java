/*
 * Shows the CPU cooler fragment in one of two modes, chosen from the current CPU temperature and
 * the last cool time in AppPreferences. In the first mode, the toolbar and status bar start with
 * one color, and CoolingDownEvent from the default EventBus recolors both; the activity is
 * subscribed from onCreate to onDestroy. The entry point decides whether the first native ad slot
 * is preloaded regardless of the general preload check. onDestroy shows the back interstitial if
 * it is ready, then releases all three slots.
 */
package com.we.cleaner.ui.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.google.android.gms.ads.AdSize;
import com.we.cleaner.events.CoolingDownEvent;
import com.we.cleaner.prefs.AppPreferences;
import com.we.cleaner.utils.AdHelper;
import com.we.cleaner.models.CpuTemperatureManager;
import com.we.cleaner.ui.fragments.CpuCoolerFragment;
import com.we.lock.R;
import com.we.security.bus.events.RateUsEvent;
import com.we.utils.ads.AdManager;
import com.we.utils.log.Logger;
import com.we.utils.stats.ActivityHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CoolerCpuActivity extends BaseActivity {
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_cooler);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setTitle(R.string.cpu_cooler);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        final AppPreferences preferences = new AppPreferences(this);
        final long lastCoolTime = preferences.getLastCoolTime();

        // Show the cooling page when the CPU is hot or was not cooled within the last 30 minutes
        if ((CpuTemperatureManager.getInstance().getTemperature() >= 50F) || (lastCoolTime == 0L)
                || ((System.currentTimeMillis() - lastCoolTime) > 1800000L)) {
            // At 45 degrees with the last cool 40 minutes ago, 2,400,000 ms exceeds 1,800,000 ms,
            // so this branch runs with false. At 45 degrees and 10 minutes ago, the else branch
            // passes true. A last cool time of 0 always lands here.
            CpuCoolerFragment f = CpuCoolerFragment.newInstance(false);
            getSupportFragmentManager().beginTransaction().replace(R.id.contentContainer, f, "CpuCoolerFragment").commit();

            final int color = getResources().getColor(R.color.bg_radio1);
            if (null != toolbar) {
                toolbar.setBackgroundColor(color);
            }

            // setStatusBarColor exists only from Lollipop on, so older devices keep their status
            // bar color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(color);
            }
        } else {
            CpuCoolerFragment f = CpuCoolerFragment.newInstance(true);
            getSupportFragmentManager().beginTransaction().replace(R.id.contentContainer, f, "CpuCoolerFragment").commit();
        }

        final Intent intent = getIntent();
        boolean showAds = false;
        if ((null != intent) && intent.hasExtra("entry_point")) {
            final String entryPoint = intent.getStringExtra("entry_point");
            // Matched ignoring case. For these three entry points, the first result slot gets true
            // as its preload flag even when shouldPreloadAds returns false; the other slots use
            // only that check.
            showAds = entryPoint.equalsIgnoreCase("Conf_Notification_Cooler")
                    || entryPoint.equalsIgnoreCase("Notification")
                    || entryPoint.equalsIgnoreCase("FloatingWindow");
            ActivityHelper.trackCoolerEntry(this, entryPoint);
        }

        boolean preloadAds = AdHelper.shouldPreloadAds(this);
        AdManager.get("cooler_result_native_1")
                .preloadNative(this, showAds || preloadAds, AdSize.MEDIUM_RECTANGLE);
        AdManager.get("result_native_2")
                .preloadNative(this, preloadAds, AdSize.MEDIUM_RECTANGLE);
        AdManager.get("cooler_back_interstitial")
                .preloadInterstitial(this, preloadAds);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        // The interstitial is shown before its key is released below; a slot that is not ready is
        // skipped.
        if (AdManager.get("cooler_back_interstitial").isReady()) {
            AdManager.get("cooler_back_interstitial").show();
        }

        AdManager.release("cooler_result_native_1");
        AdManager.release("result_native_2");
        AdManager.release("cooler_back_interstitial");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CoolingDownEvent evt) {
        Logger.debug("CoolerCpuActivity", "CoolingDownEvent :" + evt.color);
        // The event's color is applied the same way as the initial color in onCreate, with the
        // status bar changed only on Lollipop and later.
        if (null != toolbar) {
            toolbar.setBackgroundColor(evt.color);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(evt.color);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final RateUsEvent event) {
        Logger.debug("CoolerCpuActivity", "ShowRateUs()...");
        showRateUs(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the newest intent for later getIntent calls; the entry-point check in onCreate
        // does not run again for it.
        setIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
