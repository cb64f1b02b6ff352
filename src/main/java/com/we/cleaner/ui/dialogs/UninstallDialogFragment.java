package com.we.cleaner.ui.dialogs;

import com.we.cleaner.ui.activities.CleanJunkActivity;
import com.we.lock.R;

/** An app was removed: offers to clean the files it left. */
public class UninstallDialogFragment extends AppDialogFragment {
    public static UninstallDialogFragment newInstance(String appName) {
        return withArgs(new UninstallDialogFragment(), appName, R.string.security_uninstall_message, R.string.security_clean);
    }

    @Override
    Class<?> screen() {
        return CleanJunkActivity.class;
    }
}
