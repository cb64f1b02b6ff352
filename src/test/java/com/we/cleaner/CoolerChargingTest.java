/*
 * Robolectric tests for reading the CPU temperature, for the cooler screen, for battery broadcasts
 * turned into EventBus events, and for the charging screen opened on screen-on. Between setUp and
 * tearDown the test instance is subscribed to the default EventBus, and each event it receives
 * lands in the events list, which the tests compare against expected lists. battery() posts a
 * sticky ACTION_BATTERY_CHANGED and drains the main looper, so receivers and open screens see it
 * before any assertion. CpuTemperatureManager is pointed at a temporary folder rather than the
 * host's thermal files.
 */
package com.we.cleaner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import com.we.cleaner.events.BatteryLowEvent;
import com.we.cleaner.events.BatteryOkayEvent;
import com.we.cleaner.events.ChargingStateEvent;
import com.we.cleaner.events.TemperatureEvent;
import com.we.cleaner.models.CpuTemperatureManager;
import com.we.cleaner.prefs.AppPreferences;
import com.we.cleaner.services.MService;
import com.we.cleaner.ui.activities.ChargingActivity;
import com.we.cleaner.ui.activities.CoolerCpuActivity;
import com.we.lock.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoolerChargingTest {
    /**
     * Each test gets a fresh empty root, so a thermal zone exists only in the test that creates
     * one.
     */
    @Rule
    public TemporaryFolder thermal = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds what on() records, in delivery order: a Float reading for each TemperatureEvent and
     * the Class object for any other event.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() {
        // No thermal zone: the battery is read, whatever the host has.
        CpuTemperatureManager.thermalRoot = thermal.getRoot();
        // Registration must come before any broadcast, or early events are lost; tearDown
        // unregisters so the shared default bus does not keep this instance for the next test.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * A subscriber for Object is handed every event type posted on the bus, so one method records
     * all of them.
     */
    @Subscribe
    public void on(Object e) {
        // Temperature events are stored as their reading so that an assertion can compare against
        // 52f directly.
        events.add(e instanceof TemperatureEvent ? ((TemperatureEvent) e).temperature : e.getClass());
    }

    private void battery(int level, int plugged) {
        // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 450 is 45.0 °C; with no thermal
        // zone, this is the reading the cooler screen shows.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged).putExtra(BatteryManager.EXTRA_TEMPERATURE, 450));
        // Sticky broadcasts reach receivers through the main looper, so it is drained before
        // returning.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void temperatureFromThermalZone() throws Exception {
        // init comes before the zone is written, and the reading is only taken at start(), which
        // picks up the file created below.
        CpuTemperatureManager.getInstance().init(app);
        File zone = new File(thermal.getRoot(), "thermal_zone0");
        zone.mkdir();
        // The file holds millidegrees with a trailing newline: 52000 is read as 52.0 °C.
        Files.write(new File(zone, "temp").toPath(), "52000\n".getBytes());
        CpuTemperatureManager.getInstance().start();
        idle();
        // Stopping right after one idle leaves exactly one reading in events.
        CpuTemperatureManager.getInstance().stop();
        assertEquals(Arrays.asList(52f), events);
    }

    @Test
    public void coolEndsAppsRecordsTimeAndRecolours() {
        // 80% and unplugged, with the fixed 45.0 °C temperature from battery().
        battery(80, 0);
        CpuTemperatureManager.getInstance().init(app);
        ActivityManager am = app.getSystemService(ActivityManager.class);
        String self = app.getPackageName();
        // Two running processes, one of them this app's own; the screen lists only com.game, so
        // its own package is left out.
        shadowOf(am).setProcesses(Arrays.asList(new RunningAppProcessInfo("com.game", 1, new String[]{"com.game"}),
                new RunningAppProcessInfo(self, 2, new String[]{self})));

        CoolerCpuActivity hot = Robolectric.buildActivity(CoolerCpuActivity.class).setup().get();
        assertEquals("45.0\u2103", text(hot, R.id.cooler_temp));
        assertEquals("com.game", text(hot, R.id.cooler_apps));
        hot.findViewById(R.id.cooler_button).performClick();
        // Advances the main looper clock by two seconds, so work the button posted with a delay
        // runs before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The shadow records the package passed to killBackgroundProcesses.
        assertEquals("com.game", shadowOf(am).getBackgroundPackage());
        // The cooling time stored must lie within the last minute.
        assertTrue(System.currentTimeMillis() - new AppPreferences(app).getLastCoolTime() < 60000L);
        assertEquals(app.getColor(R.color.cooler_cool), ((ColorDrawable) hot.findViewById(R.id.toolbar).getBackground()).getColor());
        assertEquals("CPU cooled, apps closed: 1", text(hot, R.id.cooler_status));

        // In Fahrenheit, 45.0 °C becomes 45 × 9 / 5 + 32 = 113.0.
        new AppPreferences(app).setTempUnit(AppPreferences.FAHRENHEIT);
        CoolerCpuActivity cool = Robolectric.buildActivity(CoolerCpuActivity.class).setup().get();
        assertEquals("113.0\u2109", text(cool, R.id.cooler_temp));
        // A screen opened just after a cooling, with the cool time recorded above, offers no new
        // cooling.
        assertEquals("CPU is already cool", text(cool, R.id.cooler_status));
    }

    @Test
    public void batteryBroadcastsPostEvents() {
        // Creating the service registers its battery receivers.
        Robolectric.buildService(MService.class).create();
        idle();
        // Drops whatever was posted during start-up, so only the three broadcasts below are
        // counted.
        events.clear();
        battery(80, 0);
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_OKAY));
        idle();
        // One event per broadcast, in the order they were sent.
        assertEquals(Arrays.asList(ChargingStateEvent.class, BatteryLowEvent.class, BatteryOkayEvent.class), events);
    }

    @Test
    public void screenOnWhileChargingOpensChargingScreen() {
        Robolectric.buildService(MService.class).create();
        // Plugged into AC at 80%, then the screen turns on.
        battery(80, BatteryManager.BATTERY_PLUGGED_AC);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ChargingActivity.class.getName(), started.getComponent().getClassName());
        // The screen is built from the intent the service started, as the system would do.
        ChargingActivity charging = Robolectric.buildActivity(ChargingActivity.class, started).setup().get();
        assertEquals("80%", text(charging, R.id.charging_level));
        assertEquals("Charging", text(charging, R.id.charging_state));

        // An unplug while the charging screen is open updates it in place.
        battery(50, 0);
        assertEquals("50%", text(charging, R.id.charging_level));
        assertEquals("Not charging", text(charging, R.id.charging_state));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        // Not charging, so a further screen-on starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
