package com.we.cleaner.ui.fragments;

import android.support.v4.app.Fragment;

/** SKELETON */
public class CpuCoolerFragment extends Fragment {
    public static CpuCoolerFragment newInstance(boolean cool) {
        return new CpuCoolerFragment();
    }
}
