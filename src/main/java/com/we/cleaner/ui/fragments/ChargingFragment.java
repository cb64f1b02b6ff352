/*
 * Fills the level and state text from the sticky battery broadcast every time a ChargingStateEvent
 * arrives. onCreateView fills the text once directly and then registers with EventBus.
 * onDestroyView unregisters, so events are delivered only while the text views exist.
 */
package com.we.cleaner.ui.fragments;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.we.cleaner.events.ChargingStateEvent;
import com.we.cleaner.receivers.ScreenReceiver;
import com.we.lock.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Page 1 of the charging screen: the battery level and charging state, kept current through
 * ChargingStateEvent.
 */
public class ChargingFragment extends Fragment {
    private TextView level;
    private TextView state;

    public static ChargingFragment newInstance() {
        return new ChargingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_charging, container, false);
        level = view.findViewById(R.id.charging_level);
        state = view.findViewById(R.id.charging_state);
        // Calling the handler directly fills the text at once instead of waiting for the first
        // event.
        onEvent(new ChargingStateEvent());
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChargingStateEvent event) {
        // Registering a null receiver for ACTION_BATTERY_CHANGED returns the last sticky battery
        // intent without subscribing to later ones.
        Intent battery = getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Level becomes a percent by integer division: level 45 on scale 50 gives 45*100/50 = 90.
        // Scale defaults to 100 when the extra is missing.
        level.setText(getString(R.string.cooler_battery_level, battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
                / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100)));
        // Status FULL is tested first, so it takes precedence over whatever
        // ScreenReceiver.isCharging reports.
        state.setText(battery.getIntExtra(BatteryManager.EXTRA_STATUS, 0) == BatteryManager.BATTERY_STATUS_FULL
                ? R.string.cooler_charged : ScreenReceiver.isCharging(battery) ? R.string.cooler_charging : R.string.cooler_not_charging);
    }
}
