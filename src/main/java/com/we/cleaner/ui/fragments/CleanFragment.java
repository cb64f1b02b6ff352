package com.we.cleaner.ui.fragments;

import android.support.v4.app.Fragment;

/** SKELETON */
public class CleanFragment extends Fragment {
    public static CleanFragment newInstance() {
        return new CleanFragment();
    }
}
