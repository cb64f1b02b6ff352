package com.we.security.ui.fragment;

import android.support.v4.app.Fragment;

/** SKELETON */
public class VirusScanningFragment extends Fragment {
    public static VirusScanningFragment newInstance() {
        return new VirusScanningFragment();
    }
}
