package com.we.cleaner.ui.fragments;

import android.support.v4.app.Fragment;

/** SKELETON */
public class BoostFragment extends Fragment {
    public static BoostFragment newInstance() {
        return new BoostFragment();
    }
}
