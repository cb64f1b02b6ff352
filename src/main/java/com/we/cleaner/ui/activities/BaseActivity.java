package com.we.cleaner.ui.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.we.cleaner.prefs.AppPreferences;
import com.we.lock.R;
import com.we.security.bus.events.AddTimesEvent;
import com.we.utils.log.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shared base of the app's screens: it counts finished boosts, cleans, cools and scans and offers
 * the rate-us dialog once enough of them are done. A screen that registers on the EventBus counts
 * each AddTimesEvent, here or in its own handler. Up finishes the screen.
 */
public class BaseActivity extends AppCompatActivity {
    /** The rate-us dialog is offered from this many finished jobs on. */
    public static final int RATE_US_TIMES = 3;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddTimesEvent event) {
        addBoostOrCleanTimes();
    }

    public void addBoostOrCleanTimes() {
        AppPreferences prefs = new AppPreferences(this);
        prefs.setDoneTimes(prefs.getDoneTimes() + 1);
        Logger.debug("BaseActivity", "done times:" + prefs.getDoneTimes());
    }

    /**
     * Shows the dialog at most once, and only after RATE_US_TIMES finished jobs.
     */
    public void showRateUs(final Activity activity) {
        final AppPreferences prefs = new AppPreferences(activity);
        if (activity.isFinishing() || prefs.isRateUsShown() || prefs.getDoneTimes() < RATE_US_TIMES) {
            return;
        }
        prefs.setRateUsShown(true);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_us_title)
                .setMessage(R.string.rate_us_message)
                .setPositiveButton(R.string.rate_us_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            activity.startActivity(intent);
                        } catch (android.content.ActivityNotFoundException e) {
                            Logger.warn("BaseActivity", "no store app:" + e);
                        }
                    }
                })
                .setNegativeButton(R.string.rate_us_later, null)
                .show();
    }
}
