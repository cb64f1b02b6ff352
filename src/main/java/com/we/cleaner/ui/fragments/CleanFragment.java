/*
 * Starts the clean in onCreate, before the view exists, on a new thread. That thread deletes the
 * selected junk through JunkScanner and stores the current time as the last clean time. It then
 * posts to a Handler made in onCreate, whose runnable writes the freed size into the text view
 * from onCreateView and posts the two events.
 */
package com.we.cleaner.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.we.cleaner.models.JunkScanner;
import com.we.cleaner.prefs.AppPreferences;
import com.we.cleaner.utils.MemoryUtils;
import com.we.lock.R;
import com.we.security.bus.events.AddTimesEvent;
import com.we.security.bus.events.RateUsEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Deletes the selected junk off the main thread, records the time of the clean, then shows the
 * size freed and posts AddTimesEvent and RateUsEvent.
 */
public class CleanFragment extends Fragment {
    private TextView text;

    public static CleanFragment newInstance() {
        return new CleanFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is captured so the worker thread and the callback do not hold
        // the activity. Strings are read through it later.
        final Context context = getContext().getApplicationContext();
        // Created in onCreate on the main thread, so the runnable posted to it runs there and may
        // touch the view.
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocks this worker thread while deleting, and returns the bytes freed, which are
                // later formatted as a size.
                final long freed = JunkScanner.getInstance().cleanSelected();
                new AppPreferences(context).setLastCleanTime(System.currentTimeMillis());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        text.setText(context.getString(R.string.junk_freed, MemoryUtils.formatSize(freed)));
                        EventBus.getDefault().post(new AddTimesEvent());
                        EventBus.getDefault().post(new RateUsEvent());
                    }
                });
            }
        }).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        text = (TextView) inflater.inflate(R.layout.fragment_clean, container, false);
        return text;
    }
}
