/*
 * Opens an install or uninstall dialog fragment for the app named in the launching intent, chosen
 * by the "extra_dialog_type" extra. onCreate only reads the extras, and the dialog is shown from
 * onResume. Each resume therefore checks again, while the tag lookup keeps at most one dialog per
 * tag.
 */
package com.we.cleaner.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.we.cleaner.ui.dialogs.InstallDialogFragment;
import com.we.cleaner.ui.dialogs.UninstallDialogFragment;

public class DialogTemplateActivity extends BaseActivity {
    String dialogType;
    String appName;

    DialogFragment dialogFragment;

    private void showInstallDialog() {
        // No dialog is shown if the activity is already finishing, or a second one over the
        // dialog shown, or restored, before.
        if (!isFinishing() && getSupportFragmentManager().findFragmentByTag("dialog_install") == null) {
            FragmentManager fm = getSupportFragmentManager();
            // dialogFragment keeps whichever dialog was created most recently.
            dialogFragment = InstallDialogFragment.newInstance(appName);
            dialogFragment.show(fm, "dialog_install");
        }
    }

    private void showUninstallDialog() {
        if (!isFinishing() && getSupportFragmentManager().findFragmentByTag("dialog_uninstall") == null) {
            FragmentManager fm = getSupportFragmentManager();
            dialogFragment = UninstallDialogFragment.newInstance(appName);
            dialogFragment.show(fm, "dialog_uninstall");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (null != intent) {
            dialogType = intent.getStringExtra("extra_dialog_type");
            appName = intent.getStringExtra("extra_app_name");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Any other or missing type, including one left null by a null intent, shows no dialog.
        if ("dialog_type_install".equals(dialogType)) {
            showInstallDialog();
        } else if ("dialog_type_uninstall".equals(dialogType)) {
            showUninstallDialog();
        }
    }
}
