package com.we.cleaner.ui.dialogs;

import android.support.v4.app.DialogFragment;

/** SKELETON */
public class UninstallDialogFragment extends DialogFragment {
    public static UninstallDialogFragment newInstance(String appName) {
        return new UninstallDialogFragment();
    }
}
