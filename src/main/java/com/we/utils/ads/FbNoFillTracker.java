/*
 * Records, in the SharedPreferences file fb_helper under a caller-given key, when a no-fill last
 * happened, and reports whether it was less than 30 seconds ago.
 */
package com.we.utils.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.we.utils.log.Logger;

public class FbNoFillTracker {
    private SharedPreferences prefs;
    private String key;

    public FbNoFillTracker(Context context, String key) {
        prefs = context.getSharedPreferences("fb_helper", Context.MODE_PRIVATE);
        this.key = key;
    }

    public void updateLastNoFillTime() {
        Logger.debug("FbHelper", "updateLastNoFillTime");
        prefs.edit().putLong(key, System.currentTimeMillis()).apply();
    }

    public boolean hasNoFill() {
        boolean noFill = false;
        // With no stored time, the default 0 makes the duration equal to the current epoch time,
        // so the result is false. For example, a no-fill stored 12,000 ms ago gives true, and one
        // 30,000 ms or more ago gives false.
        long duration = System.currentTimeMillis() - prefs.getLong(key, 0);
        Logger.debug("FbNativeAdLoader", "hasNoFill = " + duration);
        if (duration < 30 * 1000) {
            noFill = true;
        }
        return noFill;
    }
}
