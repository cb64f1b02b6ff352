/*
 * A single shared instance keeps the last CPU temperature. init stores the application context and
 * takes a first reading. start runs a main-thread loop that reads again, posts a TemperatureEvent
 * and reschedules itself every REFRESH_MS, and stop ends that loop. init has to come before start,
 * because the battery fallback in read needs the context.
 */
package com.we.cleaner.models;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;

import com.we.cleaner.events.TemperatureEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * The CPU temperature in Celsius: the first readable thermal zone, else the battery temperature.
 * While started it is read again every few seconds and posted as a TemperatureEvent.
 */
public class CpuTemperatureManager {
    private static final CpuTemperatureManager INSTANCE = new CpuTemperatureManager();
    private static final long REFRESH_MS = 5000L;

    /** The thermal zones' folder (temp in millidegrees); tests point it elsewhere. */
    public static File thermalRoot = new File("/sys/class/thermal");

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            temperature = read();
            EventBus.getDefault().post(new TemperatureEvent(temperature));
            handler.postDelayed(this, REFRESH_MS);
        }
    };
    private Context context;
    private float temperature;

    public static CpuTemperatureManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        temperature = read();
    }

    public boolean isInitialized() {
        return context != null;
    }

    public void start() {
        // Removing any pending refresh first keeps a single loop running, so calling start twice
        // does not double the reading rate.
        stop();
        handler.post(refresh);
    }

    public void stop() {
        handler.removeCallbacks(refresh);
    }

    /** The last reading, in Celsius. */
    public float getTemperature() {
        return temperature;
    }

    private float read() {
        // Zones are tried as thermal_zone0, thermal_zone1 and so on, stopping at the first missing
        // folder. The first zone with a positive value wins, so 45000 gives 45.0.
        for (int i = 0; new File(thermalRoot, "thermal_zone" + i).exists(); i++) {
            try (BufferedReader reader = new BufferedReader(new FileReader(new File(thermalRoot, "thermal_zone" + i + "/temp")))) {
                int milli = Integer.parseInt(reader.readLine().trim());
                if (milli > 0) {
                    return milli / 1000f;
                }
            } catch (Exception e) {
                // Unreadable: next zone.
            }
        }
        // A null receiver only fetches the last sticky battery intent. Its temperature is in
        // tenths of a degree, so 312 gives 31.2, and no intent gives 0.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery == null ? 0f : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
    }
}
