/*
 * Registering in onCreate and unregistering in onDestroy lets the inherited AddTimesEvent handler
 * count the boost, and the RateUsEvent handler here offer rate-us, while the screen exists.
 */
package com.we.cleaner.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.we.cleaner.prefs.AppPreferences;
import com.we.cleaner.ui.fragments.BoostFragment;
import com.we.lock.R;
import com.we.security.bus.events.RateUsEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The sheet's Clean: records the auto boost and shows BoostFragment, which ends the apps. Registered
 * on the EventBus like BoosterActivity, so the boost is counted and rate-us offered.
 */
public class BoostAutoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booster);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(R.string.home_boost);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        EventBus.getDefault().register(this);
        // Only the first creation records the boost. Writing the time restarts the wait that
        // UserPresentReceiver checks before offering the sheet again, and the pending mark it set
        // is cleared. After recreation the fragment manager restores BoostFragment, so neither the
        // time nor the fragment is set twice.
        if (savedInstanceState == null) {
            AppPreferences prefs = new AppPreferences(this);
            prefs.setLastAutoBoostTime(System.currentTimeMillis());
            prefs.setAutoBoostPending(false);
            getSupportFragmentManager().beginTransaction().replace(R.id.contentContainer, BoostFragment.newInstance()).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RateUsEvent event) {
        showRateUs(this);
    }
}
