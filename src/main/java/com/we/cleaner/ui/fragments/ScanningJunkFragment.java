package com.we.cleaner.ui.fragments;

import android.support.v4.app.Fragment;

/** SKELETON */
public class ScanningJunkFragment extends Fragment {
    public static ScanningJunkFragment newInstance() {
        return new ScanningJunkFragment();
    }
}
