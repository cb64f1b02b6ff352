package com.we.cleaner.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.we.cleaner.models.memory.RunningAppProvider;
import com.we.cleaner.prefs.AppPreferences;
import com.we.cleaner.ui.activities.BottomDialogActivity;
import com.we.utils.remoteconf.config.AutoBoostConfigure;

/**
 * On unlock, once the configured interval has passed since the last auto boost, scans the running
 * apps, marks an auto boost pending and opens the sheet that offers it.
 */
public class UserPresentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppPreferences prefs = new AppPreferences(context);
        if (System.currentTimeMillis() - prefs.getLastAutoBoostTime() <= AutoBoostConfigure.getCurrentConfigure().interval) {
            return;
        }
        RunningAppProvider.INSTANCE.load(context);
        prefs.setAutoBoostPending(true);
        context.startActivity(new Intent(context, BottomDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
