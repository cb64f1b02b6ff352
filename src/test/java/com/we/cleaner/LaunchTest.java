/*
 * Robolectric tests for the app's entry paths: the consent flow on first launch, the home screen's
 * buttons, the deep links from notifications, and when the rate-us dialog appears. Each started
 * screen is read from the Robolectric shadow's queue of started intents through next(), which
 * takes the oldest intent off the queue. The consent test walks a fresh install from MainActivity,
 * through PrivacyConfirmActivity, back to a home screen that starts MService. The other tests
 * store the policy as accepted first, so MainActivity stays open and routes by its extras.
 */
package com.we.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;

import com.we.cleaner.prefs.AppPreferences;
import com.we.cleaner.services.MService;
import com.we.cleaner.ui.activities.BoosterActivity;
import com.we.cleaner.ui.activities.CleanJunkActivity;
import com.we.cleaner.ui.activities.CoolerCpuActivity;
import com.we.cleaner.ui.activities.MainActivity;
import com.we.cleaner.ui.activities.PolicyActivity;
import com.we.cleaner.ui.activities.SettingsActivity;
import com.we.lock.R;
import com.we.security.ui.activities.PrivacyConfirmActivity;
import com.we.security.ui.activities.SecurityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * Takes the oldest started-activity intent off the shadow's queue, so consecutive calls see
     * consecutive starts.
     */
    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstLaunchAsksForConsentThenOpensHome() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no accepted policy in the fresh preferences, home finishes at once and hands over
        // to the consent screen.
        assertTrue(first.isFinishing());
        assertEquals(PrivacyConfirmActivity.class.getName(), next(first));

        PrivacyConfirmActivity privacy = Robolectric.buildActivity(PrivacyConfirmActivity.class).setup().get();
        CheckBox agree = privacy.findViewById(R.id.privacy_check);
        // Unchecked first, so the accept button's disabled state is seen before the box is ticked.
        agree.setChecked(false);
        assertFalse(privacy.findViewById(R.id.privacy_accept).isEnabled());
        agree.setChecked(true);
        // The policy link opens the policy text; the accept click below then queues a second
        // start.
        privacy.findViewById(R.id.privacy_link).performClick();
        assertEquals(PolicyActivity.class.getName(), next(privacy));
        privacy.findViewById(R.id.privacy_accept).performClick();
        // Accepting stores the consent before home is reopened.
        assertTrue(new AppPreferences(privacy).isPolicyAccepted());
        assertEquals(MainActivity.class.getName(), next(privacy));

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(home.isFinishing());
        // With consent stored, home stays open and starts the monitoring service.
        assertEquals(MService.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void homeButtonsAndNotificationTargetsOpenTheirScreens() {
        // Consent is stored up front so home does not forward to the privacy screen.
        new AppPreferences(RuntimeEnvironment.getApplication()).setPolicyAccepted(true);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Parallel arrays: each button index maps to the screen at the same index.
        int[] buttons = {R.id.home_boost, R.id.home_junk, R.id.home_cooler, R.id.home_security, R.id.home_settings};
        Class<?>[] screens = {BoosterActivity.class, CleanJunkActivity.class, CoolerCpuActivity.class, SecurityActivity.class, SettingsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), next(home));
        }

        // Values of the intent_goto extra, each paired with the screen at the same index below.
        String[] targets = {"Clean", "Boost", "Cooler", "Setting"};
        Class<?>[] targetScreens = {CleanJunkActivity.class, BoosterActivity.class, CoolerCpuActivity.class, SettingsActivity.class};
        for (int i = 0; i < targets.length; i++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                    .putExtra("intent_goto", targets[i]).putExtra("entry_point", "Notification");
            MainActivity opened = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
            // Consumes the MService start that each new home screen records.
            shadowOf(opened).getNextStartedService();
            Intent started = shadowOf(opened).getNextStartedActivity();
            assertEquals(targetScreens[i].getName(), started.getComponent().getClassName());
            // The entry_point extra is passed on to the target screen.
            assertEquals("Notification", started.getStringExtra("entry_point"));
        }
    }

    @Test
    public void rateUsIsOfferedOnceAfterThreeFinishedJobs() {
        // PolicyActivity serves only as the host that provides the rate-us counting and dialog
        // methods.
        PolicyActivity activity = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        // Two finished jobs are below the threshold, so no dialog has been created.
        for (int i = 0; i < 2; i++) {
            activity.addBoostOrCleanTimes();
            activity.showRateUs(activity);
        }
        assertNull(ShadowDialog.getLatestDialog());
        // The third job makes the next call show the dialog.
        activity.addBoostOrCleanTimes();
        activity.showRateUs(activity);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        // Once dismissed it is not shown again: the latest dialog is still the dismissed one.
        activity.showRateUs(activity);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
