/*
 * Hosts the virus scan flow: it first shows a scanning fragment, then swaps in a result fragment
 * when a NoVirusEvent arrives. The activity registers with the default EventBus in onCreate and
 * unregisters in onDestroy, and its subscribers run on the main thread. Those subscribers recolour
 * the toolbar and status bar, count a boost or clean, or show a rate-us prompt. The toolbar starts
 * in the ThemeManager colour and switches to the safe colour after a clean result. Three ad slots
 * are preloaded by key on creation; on destruction the interstitial is shown if loaded, then all
 * three slots are released.
 */
package com.we.security.ui.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdSize;
import com.we.cleaner.events.ColorChangeEvent;
import com.we.cleaner.utils.AdHelper;
import com.we.cleaner.models.ThemeManager;
import com.we.cleaner.ui.activities.BaseActivity;
import com.we.lock.R;
import com.we.security.bus.events.AddTimesEvent;
import com.we.security.bus.events.NoVirusEvent;
import com.we.security.bus.events.RateUsEvent;
import com.we.security.ui.fragment.VirusResultFragment;
import com.we.security.ui.fragment.VirusScanningFragment;
import com.we.utils.ads.AdManager;
import com.we.utils.stats.ActivityHelper;
import com.we.utils.log.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SecurityActivity extends BaseActivity {
    /**
     * Tag passed to every Logger call in this class.
     */
    private static String logTag = "SecurityActivity";
    private ActionBar actionBar;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing zero for both animations cancels the window transition for opening this screen.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);
        Logger.log(logTag, "onCreate()...");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Refreshing before getColor makes the colour reflect the current theme rather than a
        // cached one.
        ThemeManager.getInstance().refresh();
        int color = ThemeManager.getInstance().getColor();
        if (toolbar != null) {
            toolbar.setBackgroundColor(color);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if ( window != null ) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(color);
            }
        }
        // Toolbar may be null if the layout lacks it, which is why the action bar is null-checked
        // before it is configured.
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if ( actionBar != null ) {
            String title = getResources().getString(R.string.security_title);
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Paired with unregister in onDestroy; EventBus throws if the same subscriber registers
        // twice.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        if (intent != null) {
            // The entry point is logged only when the launching intent carries the extra.
            if (intent.hasExtra("entry_point")) {
                String entryPoint = intent.getStringExtra("entry_point");
                ActivityHelper.logEntryPoint(this, entryPoint);
            }
        }

        // A restored screen keeps the fragment that it had, a result among them.
        if (!isFinishing() && savedInstanceState == null) {
            VirusScanningFragment scanningFragment = VirusScanningFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.contentContainer, scanningFragment, "VirusScanningFragment").commitAllowingStateLoss();
        }

        // The preload flag goes to the first and third slots; the second slot uses the overload
        // without it.
        boolean preloadAds = AdHelper.shouldPreloadAds(this);
        AdManager.get("security_result_native_1").preloadNative(this, preloadAds, AdSize.MEDIUM_RECTANGLE);
        AdManager.get("result_native_2").preloadNative(this, AdSize.MEDIUM_RECTANGLE);
        AdManager.get("security_back_interstitial").preloadInterstitial(this, preloadAds);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first means no subscriber method runs while the activity is being torn
        // down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // The interstitial is shown as the screen closes and before release, while the slot still
        // holds the loaded ad.
        if (AdManager.get("security_back_interstitial").isReady()) {
            AdManager.get("security_back_interstitial").show();
        }
        AdManager.release("security_result_native_1");
        AdManager.release("result_native_2");
        AdManager.release("security_back_interstitial");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ColorChangeEvent colorChangeEvent) {
        Logger.log(logTag, "onEvent()... changeColor");
        // Closing screens skip recolouring.
        if (!isFinishing()) {
            int color = colorChangeEvent.color;
            if (toolbar != null) {
                toolbar.setBackgroundColor(color);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.setStatusBarColor(color);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddTimesEvent addTimesEvent) {
        Logger.log(logTag, "AddBoostOrCleanTimes()...");
        // addBoostOrCleanTimes is inherited; this handler only forwards the event to it.
        addBoostOrCleanTimes();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NoVirusEvent noVirusEvent) {
        Logger.log(logTag, "onEvent()... noViruseEvent");
        if (!isFinishing()) {
            Logger.log(logTag, "onEvent()... !isFinishing");
            // The safe colour replaces the theme colour; a later ColorChangeEvent would overwrite
            // it again.
            int color = getResources().getColor(R.color.security_safe);
            if (toolbar != null) {
                toolbar.setBackgroundColor(color);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(color);
            }
            VirusResultFragment resultFragment = VirusResultFragment.newInstance();
            // commitAllowingStateLoss avoids an exception if state was already saved, at the cost
            // that this swap may be lost if the screen is later restored.
            getSupportFragmentManager().beginTransaction().replace(R.id.contentContainer, resultFragment, "ViruseResultFragment").commitAllowingStateLoss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RateUsEvent rateUsEvent) {
        Logger.log(logTag, "ShowRateUs()...");
        showRateUs(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest intent, but its entry point is
        // not logged, because only onCreate reads that extra.
        setIntent(intent);
        Logger.log(logTag, "onNewIntent()...");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int menuId = item.getItemId();
        // The up arrow closes the screen instead of navigating to a parent activity.
        if (menuId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
