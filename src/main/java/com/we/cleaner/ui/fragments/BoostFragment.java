/*
 * Runs the boost synchronously while the view is built. It reads the running-app count from
 * RunningAppProvider, calls boost, writes the count and the freed size into the result text, then
 * posts AddTimesEvent and RateUsEvent.
 */
package com.we.cleaner.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.we.cleaner.models.memory.RunningAppProvider;
import com.we.cleaner.utils.MemoryUtils;
import com.we.lock.R;
import com.we.security.bus.events.AddTimesEvent;
import com.we.security.bus.events.RateUsEvent;

import org.greenrobot.eventbus.EventBus;

/** Ends the scanned apps' background processes and shows how many and the memory freed. */
public class BoostFragment extends Fragment {
    public static BoostFragment newInstance() {
        return new BoostFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView result = (TextView) inflater.inflate(R.layout.fragment_boost, container, false);
        // Counted before boost is called, so the number shown is the size of the list as scanned.
        int count = RunningAppProvider.INSTANCE.getRunningApps().size();
        // boost runs on the main thread here. Its return value is formatted as a byte size.
        long freed = RunningAppProvider.INSTANCE.boost(getContext());
        result.setText(getString(R.string.boost_freed, count, MemoryUtils.formatSize(freed)));
        EventBus.getDefault().post(new AddTimesEvent());
        EventBus.getDefault().post(new RateUsEvent());
        return result;
    }
}
