package com.we.cleaner.ui.dialogs;

import android.support.v4.app.DialogFragment;

/** SKELETON */
public class InstallDialogFragment extends DialogFragment {
    public static InstallDialogFragment newInstance(String appName) {
        return new InstallDialogFragment();
    }
}
