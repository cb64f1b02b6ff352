package com.we.cleaner.ui.fragments;

import android.support.v4.app.Fragment;

/** SKELETON */
public class ScanningJunkResultFragment extends Fragment {
    public static ScanningJunkResultFragment newInstance() {
        return new ScanningJunkResultFragment();
    }
}
