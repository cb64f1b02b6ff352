/*
 * Inflates the safe-result layout, and while building that view posts AddTimesEvent and then
 * RateUsEvent on the default EventBus.
 */
package com.we.security.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.we.lock.R;
import com.we.security.bus.events.AddTimesEvent;
import com.we.security.bus.events.RateUsEvent;

import org.greenrobot.eventbus.EventBus;

/** The safe result: counts the scan as done and lets the activity offer rate-us. */
public class VirusResultFragment extends Fragment {
    public static VirusResultFragment newInstance() {
        return new VirusResultFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The events are posted from onCreateView, not once per fragment, so a view rebuilt when
        // the fragment returns from the back stack posts both events again.
        EventBus.getDefault().post(new AddTimesEvent());
        EventBus.getDefault().post(new RateUsEvent());
        return inflater.inflate(R.layout.fragment_virus_result, container, false);
    }
}
