package com.we.cleaner.ui.activities;

import android.app.AppOpsManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.widget.CompoundButton;

import com.we.cleaner.events.BatteryCancelEvent;
import com.we.cleaner.events.TempUnitChangeEvent;
import com.we.cleaner.prefs.AppPreferences;
import com.we.cleaner.utils.ForegroundMonitor;
import com.we.lock.R;

import org.greenrobot.eventbus.EventBus;

/**
 * The settings MService reads: the ongoing notification, the temperature unit, the floating
 * monitor and whether it shows on the launcher only. Switching either of the last two on without
 * the overlay or usage access it needs opens the system screen that grants it.
 */
public class SettingsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private AppPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.monitor_settings);
        prefs = new AppPreferences(this);
        bind(R.id.monitor_notification, prefs.isNotificationEnabled());
        bind(R.id.monitor_fahrenheit, AppPreferences.FAHRENHEIT.equals(prefs.getTempUnit()));
        bind(R.id.monitor_floating, prefs.isFloatingEnabled());
        bind(R.id.monitor_launcher_only, prefs.isLauncherOnly());
    }

    private void bind(int id, boolean checked) {
        CompoundButton button = findViewById(id);
        button.setChecked(checked);
        button.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean on) {
        int id = button.getId();
        if (id == R.id.monitor_notification) {
            prefs.setNotificationEnabled(on);
            // MService starts or stops its foreground state.
            EventBus.getDefault().post(new BatteryCancelEvent());
        } else if (id == R.id.monitor_fahrenheit) {
            prefs.setTempUnit(on ? AppPreferences.FAHRENHEIT : AppPreferences.CELSIUS);
            EventBus.getDefault().post(new TempUnitChangeEvent());
        } else if (id == R.id.monitor_floating) {
            prefs.setFloatingEnabled(on);
            // Switched on, MService's poll shows it.
            if (!on) {
                ForegroundMonitor.getInstance().hide();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
                startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
            }
        } else {
            prefs.setLauncherOnly(on);
            // MService reads the launcher in front from the usage stats.
            if (on && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && ((AppOpsManager) getSystemService(APP_OPS_SERVICE)).checkOpNoThrow(
                    AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), getPackageName()) != AppOpsManager.MODE_ALLOWED) {
                startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
            }
        }
    }
}
