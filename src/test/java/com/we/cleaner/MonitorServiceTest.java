/*
 * Robolectric tests for MService: its ongoing memory-gauge notification, its reminders for
 * temperature, memory and junk, the floating memory monitor governed by settings, pause and
 * overlay permission, and switching the notification from settings. start() sends an empty sticky
 * battery intent, creates the service and posts the charging event itself. memory() pins the
 * reported memory use by writing MemoryMonitor's static memoryInfo through reflection. The
 * ForegroundMonitor singleton and the static paused flag outlive a test, so stop() resets both and
 * destroys the service after each test.
 */
package com.we.cleaner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.*;

import com.we.cleaner.events.ChargingStateEvent;
import com.we.cleaner.events.TemperatureEvent;
import com.we.cleaner.models.CpuTemperatureManager;
import com.we.cleaner.models.memory.monitor.MemoryMonitor;
import com.we.cleaner.prefs.AppPreferences;
import com.we.cleaner.services.MService;
import com.we.cleaner.ui.activities.*;
import com.we.cleaner.utils.*;
import com.we.lock.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MonitorServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ForegroundMonitor monitor = ForegroundMonitor.getInstance();
    private ServiceController<MService> controller;

    private MService start() {
        // An empty sticky battery intent gives the service's battery receiver something to read
        // when it registers.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
        controller = Robolectric.buildService(MService.class).create();
        EventBus.getDefault().post(new ChargingStateEvent()); // BatteryReceiver's, on the sticky intent
        return controller.get();
    }

    /** Stops MemoryMonitor, so that this percent stays the memory in use. */
    private void memory(int percent) {
        // Stopping first keeps the monitor from overwriting the values set here.
        MemoryMonitor.stop();
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // With a total of 100, availMem is 100 - percent: memory(79) leaves 21 available, i.e. 79%
        // used.
        info.totalMem = 100;
        info.availMem = 100 - percent;
        ReflectionHelpers.setStaticField(MemoryMonitor.class, "memoryInfo", info);
    }

    private String drawn(View gauge) {
        // A Robolectric canvas records drawText calls instead of drawing, so the first recorded
        // text is the gauge's label.
        Canvas canvas = new Canvas();
        gauge.draw(canvas);
        return shadowOf(canvas).getDrawnTextEvent(0).text;
    }

    private void poll() {
        // Advances the main looper by 600 ms so that pending monitor polls run.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    private List<View> windows() {
        // The views currently added to the window manager, where the floating gauge appears once
        // shown.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private View shown(Notification n) {
        // Inflates the notification's RemoteViews into a real view tree, so that its children can
        // be found and clicked.
        return n.contentView.apply(app, new FrameLayout(app));
    }

    @After
    public void stop() {
        monitor.hide();
        MService.setPaused(false);
        if (controller != null) {
            controller.destroy();
        }
    }

    @Test
    public void ongoingNotificationShowsTheMemoryGauge() {
        // The ongoing notification is posted as the service's foreground notification as soon as
        // it is created.
        Notification n = shadowOf(start()).getLastForegroundNotification();
        assertEquals(R.layout.notification_ongoing, n.contentView.getLayoutId());
        View view = shown(n);
        ImageView gauge = view.findViewById(R.id.boost);
        assertEquals(80, ((BitmapDrawable) gauge.getDrawable()).getBitmap().getWidth());
        // The settings frame starts MainActivity, which, once the policy is accepted, forwards to
        // the settings screen.
        view.findViewById(R.id.frame_setting).performClick();
        new AppPreferences(app).setPolicyAccepted(true);
        Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertEquals(SettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The reading goes to the service: the text of reminder id that it sent, or null when none. */
    private String remind(MService service, float celsius, int id) {
        // Clears earlier starts, so a start found below came from this reading alone.
        shadowOf(app).clearStartedServices();
        service.onEvent(new TemperatureEvent(celsius));
        Intent sent = shadowOf(app).getNextStartedService();
        if (sent == null) {
            return null;
        }
        // The reminder intent the service sent itself is delivered back as a start command, and
        // the notification posted under id is read back.
        controller.withIntent(sent).startCommand(0, id);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return ((TextView) shown(shadowOf(manager).getNotification(id)).findViewById(R.id.tx_notification)).getText().toString();
    }

    @Test
    public void remindersFollowTheFiguresOnceAnInterval() {
        AppPreferences prefs = new AppPreferences(app);
        // Fahrenheit, so the cooler reminder's text is built with the Fahrenheit string.
        prefs.setTempUnit(AppPreferences.FAHRENHEIT);
        MService service = start();
        // From here the test sets the figures, and no kind has been sent yet.
        CpuTemperatureManager.getInstance().stop();
        // 79% used is just under the level that gives a boost reminder; 80% below does give one.
        memory(79);
        String[] kinds = {"action_cpu_cooler_notify", "action_phone_boost_notify", "action_junk_clean_notify"};
        for (String kind : kinds) {
            // A last-sent time of 0 makes each kind due.
            prefs.setLastNotifyTime(kind, 0);
        }
        // An install time of now, so the app's age gives no junk reminder until the clean time is
        // set below.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime = System.currentTimeMillis();
        // 50 °C sends nothing, while 51 °C below sends a cooler reminder.
        assertNull(remind(service, 50, 1));

        // The expected text uses the manager's reading, converted with the same helper the app
        // uses.
        String f = app.getString(R.string.notify_temp_fahrenheit, UnitConverter.toFahrenheit(CpuTemperatureManager.getInstance().getTemperature()));
        assertEquals(f + "CPU Cooler", remind(service, 51, 1));
        // A second reading inside the interval sends nothing.
        assertNull(remind(service, 51, 1));
        // Moving the last-sent time back by one interval makes the cooler reminder due again.
        prefs.setLastNotifyTime(kinds[0], System.currentTimeMillis() - prefs.getNotifyInterval());
        assertEquals(f + "CPU Cooler", remind(service, 51, 1));

        memory(80);
        assertEquals("80% used Phone Boost", remind(service, 50, 2));
        // A last clean time three days back gives a junk reminder naming 3 days.
        prefs.setLastCleanTime(System.currentTimeMillis() - 3 * 24 * 60 * 60 * 1000L);
        assertEquals("Junk has gathered for 3days tap to clean it now", remind(service, 50, 4));
    }

    @Test
    public void floatingMonitorFollowsSettingsAndPause() {
        start();
        poll();
        // On by default (remote config), but overlays are not allowed yet.
        assertTrue(new AppPreferences(app).isFloatingEnabled());
        assertFalse(monitor.isShowing());
        ShadowSettings.setCanDrawOverlays(true);
        memory(42);
        poll();
        // The first view added to the window manager is the floating gauge.
        View gauge = windows().get(0);
        assertEquals("42%", drawn(gauge));
        memory(57);
        // Two seconds let the gauge poll again and redraw with the new percentage.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("57%", drawn(gauge));
        // Tapping the gauge opens the booster and marks where it was opened from.
        gauge.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(BoosterActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("FloatingWindow", opened.getStringExtra("entry_point"));

        // A pause takes the gauge off the screen, and resuming puts the same view back.
        MService.setPaused(true);
        poll();
        assertFalse(windows().contains(gauge));
        MService.setPaused(false);
        poll();
        assertTrue(windows().contains(gauge));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View floating = settings.findViewById(R.id.monitor_floating);
        // Turning the floating setting off removes the gauge on the next poll.
        floating.performClick();
        poll();
        assertFalse(windows().contains(gauge));

        // Switched on, it sends the user to allow overlays only while they are not allowed.
        floating.performClick();
        // Overlays are still allowed here, so switching the monitor back on opens nothing.
        assertNull(shadowOf(settings).getNextStartedActivity());
        ShadowSettings.setCanDrawOverlays(false);
        // Off, then on again, with overlays refused: the second click opens the overlay permission
        // screen.
        floating.performClick();
        floating.performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(settings).getNextStartedActivity().getAction());
        // Launcher only, to usage access the same way.
        View launcherOnly = settings.findViewById(R.id.monitor_launcher_only);
        ShadowAppOpsManager appOps = shadowOf(settings.getSystemService(AppOpsManager.class));
        // MODE_DEFAULT leaves usage access not granted, so the launcher-only switch sends the user
        // to grant it.
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        launcherOnly.performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
        // Once usage access is granted, the next two clicks start no screen.
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        launcherOnly.performClick();
        launcherOnly.performClick();
        assertNull(shadowOf(settings).getNextStartedActivity());

        // Polling ends with the service.
        launcherOnly.performClick();
        ShadowSettings.setCanDrawOverlays(true);
        poll();
        assertTrue(monitor.isShowing());
        // The service is destroyed and its controller cleared, so stop() does not destroy it a
        // second time.
        controller.destroy();
        controller = null;
        monitor.hide();
        // With the service gone nothing polls, so the hidden gauge stays hidden.
        poll();
        assertFalse(monitor.isShowing());
    }

    @Test
    public void settingsSwitchTheOngoingNotification() {
        // Turned off before the service starts, so no foreground notification is posted at
        // creation.
        new AppPreferences(app).setNotificationEnabled(false);
        MService service = start();
        assertNull(shadowOf(service).getLastForegroundNotification());
        View button = Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.monitor_notification);
        // The settings switch posts the notification, and a second click takes the service out of
        // the foreground.
        button.performClick();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        button.performClick();
        assertTrue(shadowOf(service).isForegroundStopped());
    }
}
