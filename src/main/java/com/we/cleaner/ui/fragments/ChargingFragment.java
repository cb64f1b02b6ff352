package com.we.cleaner.ui.fragments;

import android.support.v4.app.Fragment;

/** SKELETON */
public class ChargingFragment extends Fragment {
    public static ChargingFragment newInstance() {
        return new ChargingFragment();
    }
}
