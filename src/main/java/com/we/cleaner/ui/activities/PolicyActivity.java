/*
 * Shows the privacy policy layout under a toolbar that becomes the action bar, which then gets the
 * policy title and an up arrow.
 */
package com.we.cleaner.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.we.lock.R;

/**
 * Shows the privacy policy text.
 */
public class PolicyActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        // The toolbar is installed first so the next two lines have an action bar to set the title
        // and up arrow on.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(R.string.privacy_policy_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
