package com.we.cleaner.ui.fragments;

import android.support.v4.app.Fragment;

/** SKELETON */
public class ScanningAppsFragment extends Fragment {
    public static ScanningAppsFragment newInstance() {
        return new ScanningAppsFragment();
    }
}
