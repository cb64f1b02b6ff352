package com.we.cleaner.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.we.utils.log.Logger;

/**
 * Notes each start of a service: how many times it started and when it last did.
 */
public class ServiceTracker {
    public static void record(Context context, String service) {
        SharedPreferences prefs = context.getSharedPreferences("service_tracker", Context.MODE_PRIVATE);
        int starts = prefs.getInt(service + "_starts", 0) + 1;
        prefs.edit().putInt(service + "_starts", starts)
                .putLong(service + "_last_start", System.currentTimeMillis()).apply();
        Logger.log("ServiceTracker", service + " started, times:" + starts);
    }
}
