package com.we.cleaner.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.we.cleaner.ui.activities.DialogTemplateActivity;
import com.we.utils.log.Logger;

/**
 * Another app installed opens the install dialog with its label; one removed, the uninstall dialog
 * with its package name, as its label is gone. An update opens nothing.
 */
public class PackageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }
        String packageName = intent.getData().getSchemeSpecificPart();
        String type = "dialog_type_uninstall";
        String appName = packageName;
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            type = "dialog_type_install";
            PackageManager pm = context.getPackageManager();
            try {
                appName = pm.getApplicationInfo(packageName, 0).loadLabel(pm).toString();
            } catch (PackageManager.NameNotFoundException e) {
                Logger.warn("PackageReceiver", "no label:" + e);
            }
        }
        context.startActivity(new Intent(context, DialogTemplateActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("extra_dialog_type", type)
                .putExtra("extra_app_name", appName));
    }
}
