/*
 * On view creation a background thread reads the harmful package names, checks each installed
 * package against them, runs the junk scan, and hands both lists to the main thread through
 * progressView.post. Progress updates also reach the views and the bus only through that posting.
 * If nothing is found, NoVirusEvent is posted at once. Otherwise a list is shown and rowsLeft
 * counts one per found package plus one for all the junk together. Each adapter callback lowers
 * the count, and reaching zero posts the same NoVirusEvent.
 */
package com.we.security.ui.fragment;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.we.cleaner.events.ColorChangeEvent;
import com.we.cleaner.models.JunkScanner;
import com.we.cleaner.models.ThemeManager;
import com.we.lock.R;
import com.we.security.bus.events.NoVirusEvent;
import com.we.security.ui.adapter.VirusScanningAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;

/**
 * Checks the installed packages against res/raw/virus_packages.txt and gathers junk files off the
 * main thread, then lists them; when none are (left) it posts NoVirusEvent.
 */
public class VirusScanningFragment extends Fragment implements VirusScanningAdapter.VirusScanListener {
    private TextView progressView;
    private RecyclerView listView;
    /**
     * Kept from the scan so the junk row's clean button can delete the files; null until
     * showResult runs.
     */
    private List<String> junkFiles;
    /**
     * The number of open rows: one per harmful package plus one if any junk was found. It is set
     * in showResult and lowered by rowDone.
     */
    private int rowsLeft;

    public static VirusScanningFragment newInstance() {
        return new VirusScanningFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_virus_scanning, container, false);
        progressView = view.findViewById(R.id.virus_progress);
        listView = view.findViewById(R.id.virus_list);
        Context context = getActivity().getApplicationContext();
        // The application context is taken here on the main thread, so the worker never calls
        // getActivity().
        new Thread(() -> scan(context)).start();
        return view;
    }

    /** The packages make up the first 80% of the progress. */
    private void scan(Context context) {
        Set<String> harmful = new HashSet<>();
        // Each whitespace-separated token of the raw file is one package name, and the set makes
        // each lookup constant time.
        Scanner list = new Scanner(context.getResources().openRawResource(R.raw.virus_packages));
        while (list.hasNext()) {
            harmful.add(list.next());
        }
        list.close();
        List<String> found = new ArrayList<>();
        List<PackageInfo> installed = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < installed.size(); i++) {
            if (harmful.contains(installed.get(i).packageName)) {
                found.add(installed.get(i).packageName);
            }
            // Integer maths spreads the first 80 points over the packages: with 50 installed, the
            // 40th gives 80*40/50 = 64. An empty package list skips the loop, so no division by
            // zero happens.
            progress(80 * (i + 1) / installed.size(), !found.isEmpty());
        }
        // The junk scan runs after the package pass on this same thread, and its list is copied
        // into a new ArrayList.
        JunkScanner.getInstance().scan(context);
        List<String> junk = new ArrayList<>(JunkScanner.getInstance().getJunkFiles());
        progress(100, !found.isEmpty() || !junk.isEmpty());
        // showResult sets the adapter and visibility, so it is posted to the main thread.
        progressView.post(() -> showResult(found, junk));
    }

    /** Moves the toolbar colour towards red once a threat is found, else towards green. */
    private void progress(int percent, boolean threat) {
        // This still runs on the scan thread: the colour is worked out here, and only the text
        // update and the bus post are queued.
        Resources res = progressView.getResources();
        int end = res.getColor(threat ? R.color.security_threat : R.color.security_safe);
        // Blends from the current theme colour to the end colour by the percent; at 64 the result
        // is 64% of the way to the end colour.
        int color = (Integer) new ArgbEvaluator().evaluate(percent / 100f, ThemeManager.getInstance().getColor(), end);
        progressView.post(() -> {
            progressView.setText(res.getString(R.string.security_scanning, percent));
            EventBus.getDefault().post(new ColorChangeEvent(color));
        });
    }

    private void showResult(List<String> found, List<String> junk) {
        Context context = listView.getContext();
        junkFiles = junk;
        // With 2 harmful packages and some junk this gives 3; with no junk, the junk row is not
        // counted.
        rowsLeft = found.size() + (junk.isEmpty() ? 0 : 1);
        // Nothing was found, so the safe result is requested at once and no list is built.
        if (rowsLeft == 0) {
            EventBus.getDefault().post(new NoVirusEvent());
            return;
        }
        TextView summary = new TextView(context);
        summary.setText(context.getString(R.string.security_found, found.size(), junk.size()));
        VirusScanningAdapter adapter = new VirusScanningAdapter(context, summary);
        adapter.setVirusPackages(found);
        // A copy: the adapter empties its list before it calls back.
        adapter.setJunkFiles(new ArrayList<>(junk));
        adapter.setListener(this);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(adapter);
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void onItemCleaned(String packageName) {
        // Opens the system uninstall screen for the package; the row counts as done as soon as the
        // screen is started, not when the uninstall ends.
        startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
        rowDone();
    }

    @Override
    public void onCleanAllRequested() {
        rowDone();
    }

    @Override
    public void onHeaderButtonClicked(boolean useJunkCleaner) {
        // Only the clean choice deletes the files kept from the scan; ignore still closes the junk
        // row.
        if (useJunkCleaner) {
            JunkScanner.getInstance().delete(junkFiles);
        }
        rowDone();
    }

    private void rowDone() {
        // The pre-decrement fires the event exactly when the last open row closes; any later call
        // drives the count below zero and posts nothing.
        if (--rowsLeft == 0) {
            EventBus.getDefault().post(new NoVirusEvent());
        }
    }
}
