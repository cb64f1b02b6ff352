package com.we.cleaner.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.we.cleaner.services.MService;
import com.we.cleaner.ui.activities.ChargingActivity;

/**
 * Pauses the floating monitor while the screen is off; when it comes on while the phone charges,
 * opens the charging screen.
 */
public class ScreenReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            MService.setPaused(true);
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            MService.setPaused(false);
            if (isCharging(context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)))) {
                ChargingActivity.start(context);
            }
        }
    }

    /** Whether a battery intent says plugged in, charging or full. */
    public static boolean isCharging(Intent battery) {
        int status = battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL
                || battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
    }
}
