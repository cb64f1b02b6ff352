/*
 * Each handled battery broadcast becomes one event on the default EventBus for its subscribers.
 * Any other action is ignored.
 */
package com.we.cleaner.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.we.cleaner.events.BatteryLowEvent;
import com.we.cleaner.events.BatteryOkayEvent;
import com.we.cleaner.events.ChargingStateEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Turns the battery broadcasts into events: changed, low and okay.
 */
public class BatteryReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The constants are compared first, so a null action posts nothing instead of throwing.
        if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            EventBus.getDefault().post(new ChargingStateEvent());
        } else if (Intent.ACTION_BATTERY_LOW.equals(action)) {
            EventBus.getDefault().post(new BatteryLowEvent());
        } else if (Intent.ACTION_BATTERY_OKAY.equals(action)) {
            EventBus.getDefault().post(new BatteryOkayEvent());
        }
    }
}
