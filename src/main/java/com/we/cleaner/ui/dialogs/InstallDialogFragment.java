/*
 * Dialog for a newly installed app. Its positive button, labelled with the scan string, opens
 * SecurityActivity, and closing it finishes the host.
 */
package com.we.cleaner.ui.dialogs;

import com.we.lock.R;
import com.we.security.ui.activities.SecurityActivity;

/** A new app was installed: offers to scan it. */
public class InstallDialogFragment extends AppDialogFragment {
    public static InstallDialogFragment newInstance(String appName) {
        return withArgs(new InstallDialogFragment(), appName, R.string.security_install_message, R.string.security_scan);
    }

    @Override
    Class<?> screen() {
        return SecurityActivity.class;
    }
}
