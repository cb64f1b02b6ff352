package com.we.cleaner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.*;

import com.we.cleaner.events.ChargingStateEvent;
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

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MonitorServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ForegroundMonitor monitor = ForegroundMonitor.getInstance();
    private ServiceController<MService> controller;

    private MService start() {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
        controller = Robolectric.buildService(MService.class).create();
        EventBus.getDefault().post(new ChargingStateEvent()); // BatteryReceiver's, on the sticky intent
        return controller.get();
    }

    private int memory() {
        return MemoryUtils.getUsedPercent(MemoryMonitor.getMemoryInfo());
    }

    /** Memory moves: the figure shown is the one before or after. */
    private void assertShows(String shown, int before, String suffix) {
        assertTrue(shown, shown.startsWith(before + suffix) || shown.startsWith(memory() + suffix));
    }

    private void poll() {
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private View shown(Notification n) {
        return n.contentView.apply(app, new FrameLayout(app));
    }

    @After
    public void stop() {
        monitor.hide();
        MService.setPaused(false);
        controller.destroy();
    }

    @Test
    public void ongoingNotificationShowsTheMemoryGauge() {
        Notification n = shadowOf(start()).getLastForegroundNotification();
        assertEquals(R.layout.notification_ongoing, n.contentView.getLayoutId());
        View view = shown(n);
        ImageView gauge = view.findViewById(R.id.boost);
        assertEquals(80, ((BitmapDrawable) gauge.getDrawable()).getBitmap().getWidth());
        view.findViewById(R.id.frame_setting).performClick();
        new AppPreferences(app).setPolicyAccepted(true);
        Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertEquals(SettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private String remind(String action, int id) {
        MService.startWithAction(app, action);
        controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, id);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return ((TextView) shown(shadowOf(manager).getNotification(id)).findViewById(R.id.tx_notification)).getText().toString();
    }

    @Test
    public void remindersShowTheFiguresOfTheMoment() {
        start();
        new AppPreferences(app).setTempUnit(AppPreferences.FAHRENHEIT);
        int before = memory();
        assertShows(remind("action_phone_boost_notify", 2), before, "% used");
        float f = UnitConverter.toFahrenheit(CpuTemperatureManager.getInstance().getTemperature());
        assertTrue(remind("action_cpu_cooler_notify", 1).startsWith(app.getString(R.string.notify_temp_fahrenheit, f)));
        assertTrue(remind("action_junk_clean_notify", 4).contains(" 3days "));
    }

    @Test
    public void floatingMonitorFollowsSettingsAndPause() {
        start();
        poll();
        // On by default (remote config), but overlays are not allowed yet.
        assertTrue(new AppPreferences(app).isFloatingEnabled());
        assertFalse(monitor.isShowing());
        ShadowSettings.setCanDrawOverlays(true);
        int before = memory();
        poll();
        View gauge = windows().get(0);
        Canvas canvas = new Canvas();
        gauge.draw(canvas);
        assertShows(shadowOf(canvas).getDrawnTextEvent(0).text, before, "%");
        gauge.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(BoosterActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("FloatingWindow", opened.getStringExtra("entry_point"));

        MService.setPaused(true);
        poll();
        assertFalse(windows().contains(gauge));
        MService.setPaused(false);
        poll();
        assertTrue(windows().contains(gauge));
        Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.monitor_floating).performClick();
        poll();
        assertFalse(windows().contains(gauge));
    }

    @Test
    public void settingsSwitchTheOngoingNotification() {
        new AppPreferences(app).setNotificationEnabled(false);
        MService service = start();
        assertNull(shadowOf(service).getLastForegroundNotification());
        View button = Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.monitor_notification);
        button.performClick();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        button.performClick();
        assertTrue(shadowOf(service).isForegroundStopped());
    }
}
