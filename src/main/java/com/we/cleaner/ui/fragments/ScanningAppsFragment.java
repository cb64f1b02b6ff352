/*
 * Loads the running-app list from RunningAppProvider on a background thread. Back on the main
 * looper, it shows the total memory and a RecyclerView of the apps. After the list appears, a
 * delayed BoostEvent is posted, leaving the list on screen for SHOW_MS first.
 */
package com.we.cleaner.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.we.cleaner.events.BoostEvent;
import com.we.cleaner.models.memory.RunningAppInfo;
import com.we.cleaner.models.memory.RunningAppProvider;
import com.we.cleaner.ui.adapters.RunningAppAdapter;
import com.we.cleaner.utils.MemoryUtils;
import com.we.lock.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/** Scans the running apps off the main thread, lists them, and posts BoostEvent SHOW_MS later. */
public class ScanningAppsFragment extends Fragment {
    private static final long SHOW_MS = 1500;

    public static ScanningAppsFragment newInstance() {
        return new ScanningAppsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_scanning_apps, container, false);
        // The application context is handed to the loader so the thread holds no reference to the
        // activity.
        final Context context = getContext().getApplicationContext();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            List<RunningAppInfo> apps = RunningAppProvider.INSTANCE.load(context);
            handler.post(() -> {
                // The result can arrive after the fragment has been removed. isAdded guards
                // getString and getContext in showApps, which need an attached fragment.
                if (isAdded()) {
                    showApps(root, apps);
                }
            });
        }).start();
        return root;
    }

    private void showApps(View root, List<RunningAppInfo> apps) {
        // Sizes are summed in kilobytes in a long, then multiplied by 1024: apps of 300 KB and 700
        // KB give 1000 KB, formatted as 1024000 bytes.
        long kb = 0;
        for (RunningAppInfo app : apps) {
            kb += app.memoryKb;
        }
        ((TextView) root.findViewById(R.id.boost_scan_text)).setText(getString(R.string.boost_found, apps.size(), MemoryUtils.formatSize(kb * 1024)));
        RecyclerView list = root.findViewById(R.id.boost_app_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new RunningAppAdapter(apps));
        // Posted through the root view, so the delay runs on the main thread.
        root.postDelayed(() -> EventBus.getDefault().post(new BoostEvent()), SHOW_MS);
    }
}
