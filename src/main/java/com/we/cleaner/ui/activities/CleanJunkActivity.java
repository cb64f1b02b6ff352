/*
 * Runs the junk clean flow in one content container: a scanning fragment first, then a result
 * fragment once JunkScanner reports the scan finished, then a clean fragment when the user taps
 * the size button. The activity is on the default EventBus from the start of onCreate until
 * onDestroy. ScanFinishedEvent reveals the size button, and SelectedSizeEvent keeps its text and
 * enabled state in line with JunkScanner's selected size. onCreate also tracks the entry point and
 * preloads three ad slots, which onDestroy releases after showing the back interstitial if it is
 * ready.
 */
package com.we.cleaner.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdSize;
import com.we.cleaner.events.SelectedSizeEvent;
import com.we.cleaner.utils.AdHelper;
import com.we.cleaner.utils.MemoryUtils;
import com.we.cleaner.models.JunkScanner;
import com.we.cleaner.ui.fragments.CleanFragment;
import com.we.cleaner.ui.fragments.ScanningJunkFragment;
import com.we.cleaner.ui.fragments.ScanningJunkResultFragment;
import com.we.lock.R;
import com.we.security.bus.events.RateUsEvent;
import com.we.utils.ads.AdManager;
import com.we.utils.log.Logger;
import com.we.utils.stats.ActivityHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CleanJunkActivity extends BaseActivity {
    private Toolbar toolbar;
    private AppBarLayout appBar;
    /**
     * Button showing the selected junk size. The scan-finished handler makes it visible, and it
     * hides itself when tapped.
     */
    private AppCompatTextView junkSizeText;

    private void showScanningFragment() {
        ScanningJunkFragment f = ScanningJunkFragment.newInstance();
        // commit() throws if state has already been saved. This and showCleanFragment must
        // therefore run while the activity's state is not yet saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.contentContainer, f, "ScanningJunkFragment").commit();
    }

    private void showResultFragment() {
        ScanningJunkResultFragment f = ScanningJunkResultFragment.newInstance();
        // The result can come while the screen is in the background, so it is committed allowing
        // state loss.
        getSupportFragmentManager().beginTransaction().replace(R.id.contentContainer, f, "ScanningJunkResultFragment").commitAllowingStateLoss();
    }

    private void showCleanFragment() {
        CleanFragment f = CleanFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.contentContainer, f, "CleanFragment").commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before the views are looked up, so both size handlers check junkSizeText for
        // null and return without change if it is missing.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_clean_junk);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final Intent intent = getIntent();
        if ((intent != null) && intent.hasExtra("entry_point")) {
            ActivityHelper.trackCleanEntry(this, intent.getStringExtra("entry_point"));
        }

        junkSizeText = (AppCompatTextView) findViewById(R.id.junk_result_size_text);
        junkSizeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the button first means it cannot be tapped a second time to replace the
                // clean fragment again.
                junkSizeText.setVisibility(View.GONE);
                ActivityHelper.trackCleanClick(CleanJunkActivity.this);
                showCleanFragment();
            }
        });

        appBar = (AppBarLayout) findViewById(R.id.app_bar);
        // Runs inside onCreate, before any state is saved, which the plain commit in
        // showScanningFragment needs.
        showScanningFragment();
        boolean preloadAds = AdHelper.shouldPreloadAds(this);

        AdManager.get("clean_result_native_1")
                .preloadNative(CleanJunkActivity.this, preloadAds, AdSize.MEDIUM_RECTANGLE);
        // This slot uses the overload without the preload flag, unlike the other two.
        AdManager.get("result_native_2")
                .preloadNative(CleanJunkActivity.this, AdSize.MEDIUM_RECTANGLE);
        AdManager.get("clean_back_interstitial")
                .preloadInterstitial(CleanJunkActivity.this, preloadAds);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();

        // The interstitial is shown before its key is released below; a slot that is not ready is
        // skipped.
        if (AdManager.get("clean_back_interstitial").isReady()) {
            AdManager.get("clean_back_interstitial").show();
        }

        AdManager.release("clean_result_native_1");
        AdManager.release("result_native_2");
        AdManager.release("clean_back_interstitial");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelectedSizeEvent event) {
        Logger.debug("CleanJunkActivity", "onEvent --> UpdateSelectedSize!");

        // The size is read from the scanner, not the event. A size of zero disables the button, so
        // a clean cannot start with nothing selected. The text puts the clean label before the
        // first two parts from formatSizeParts.
        long size = JunkScanner.getInstance().getSelectedSize();
        if (null == junkSizeText) {
            return;
        }

        String[] nb = MemoryUtils.formatSizeParts(size);
        junkSizeText.setEnabled(size != 0);
        junkSizeText.setText(getString(R.string.clean_junk_size, getString(R.string.btn_clean), nb[0], nb[1]));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JunkScanner.ScanFinishedEvent event) {
        Logger.debug("CleanJunkActivity", "onEvent --> onScanningFinished!");
        // The event alone is not enough: if the scanner does not report finished, the screen stays
        // on the scanning fragment.
        if (!JunkScanner.getInstance().isScanFinished()) {
            return;
        }
        showResultFragment();
        if (null != junkSizeText) {
            junkSizeText.setVisibility(View.VISIBLE);
            String[] nb = MemoryUtils.formatSizeParts(JunkScanner.getInstance().getSelectedSize());
            junkSizeText.setText(getString(R.string.clean_junk_size, getString(R.string.btn_clean), nb[0], nb[1]));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final RateUsEvent event) {
        Logger.debug("CleanJunkActivity", "ShowRateUs()...");
        showRateUs(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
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
}
