/*
 * Starts the shared JunkScanner scan in onCreate. While the view exists it polls the scanner from
 * the main thread every 100 ms, showing the size found and the current path, and stops once the
 * scanner reports finished. onDestroyView removes the pending poll so it cannot write to a
 * destroyed view.
 */
package com.we.cleaner.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.we.cleaner.models.JunkScanner;
import com.we.cleaner.utils.MemoryUtils;
import com.we.lock.R;

/**
 * Starts the junk scan and shows, while it runs, the size found so far and the folder being read.
 */
public class ScanningJunkFragment extends Fragment {
    private final Handler handler = new Handler();
    private TextView text;

    private final Runnable update = new Runnable() {
        @Override
        public void run() {
            JunkScanner scanner = JunkScanner.getInstance();
            text.setText(getString(R.string.junk_found, MemoryUtils.formatSize(scanner.getFoundSize()),
                    scanner.getCurrentPath()));
            // Reschedules only while the scan runs, so the last pass leaves the final size on
            // screen.
            if (!scanner.isScanFinished()) {
                handler.postDelayed(this, 100);
            }
        }
    };

    public static ScanningJunkFragment newInstance() {
        return new ScanningJunkFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JunkScanner.getInstance().startScan(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        text = (TextView) inflater.inflate(R.layout.fragment_scanning_junk, container, false);
        // The first update runs on a later main-loop turn, after this view has been returned.
        handler.post(update);
        return text;
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacks(update);
        super.onDestroyView();
    }
}
