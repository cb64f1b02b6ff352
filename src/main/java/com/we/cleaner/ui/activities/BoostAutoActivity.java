package com.we.cleaner.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.we.cleaner.prefs.AppPreferences;
import com.we.cleaner.ui.fragments.BoostFragment;
import com.we.lock.R;

/** The sheet's Clean: records the auto boost and shows BoostFragment, which ends the apps. */
public class BoostAutoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booster);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(R.string.home_boost);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (savedInstanceState == null) {
            AppPreferences prefs = new AppPreferences(this);
            prefs.setLastAutoBoostTime(System.currentTimeMillis());
            prefs.setAutoBoostPending(false);
            getSupportFragmentManager().beginTransaction().replace(R.id.contentContainer, BoostFragment.newInstance()).commit();
        }
    }
}
