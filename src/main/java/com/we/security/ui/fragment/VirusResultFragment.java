package com.we.security.ui.fragment;

import android.support.v4.app.Fragment;

/** SKELETON */
public class VirusResultFragment extends Fragment {
    public static VirusResultFragment newInstance() {
        return new VirusResultFragment();
    }
}
