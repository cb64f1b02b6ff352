package com.we.cleaner.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and remembered times, in one SharedPreferences file.
 */
public class AppPreferences {
    public static final String CELSIUS = "\u2103";
    public static final String FAHRENHEIT = "\u2109";

    private static final String FLOATING_ENABLED = "floating_enabled";

    private final SharedPreferences prefs;

    public AppPreferences(Context context) {
        prefs = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    private void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    private void put(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public boolean isPolicyAccepted() {
        return prefs.getBoolean("policy_accepted", false);
    }

    public void setPolicyAccepted(boolean accepted) {
        put("policy_accepted", accepted);
    }

    /** Set once the remote config has said whether the floating monitor is on by default. */
    public boolean isFloatingTagConfigured() {
        return prefs.getBoolean("floating_tag_configured", false);
    }

    public void setFloatingTagConfigured(boolean configured) {
        put("floating_tag_configured", configured);
    }

    public boolean isFloatingTagInitialized() {
        return prefs.getBoolean("floating_tag_initialized", false);
    }

    public void setFloatingTagInitialized(boolean initialized) {
        put("floating_tag_initialized", initialized);
    }

    /** True once the floating monitor has been switched on or off, by the user or by default. */
    public boolean hasFloatingSetting() {
        return prefs.contains(FLOATING_ENABLED);
    }

    public boolean isFloatingEnabled() {
        return prefs.getBoolean(FLOATING_ENABLED, false);
    }

    public void setFloatingEnabled(boolean enabled) {
        put(FLOATING_ENABLED, enabled);
    }

    public String getTempUnit() {
        return prefs.getString("temp_unit", CELSIUS);
    }

    public void setTempUnit(String unit) {
        prefs.edit().putString("temp_unit", unit).apply();
    }

    public boolean isNotificationEnabled() {
        return prefs.getBoolean("notification_enabled", true);
    }

    public void setNotificationEnabled(boolean enabled) {
        put("notification_enabled", enabled);
    }

    public boolean isLauncherOnly() {
        return prefs.getBoolean("launcher_only", false);
    }

    public void setLauncherOnly(boolean launcherOnly) {
        put("launcher_only", launcherOnly);
    }

    /** Milliseconds between two reminder notifications of one kind. */
    public long getNotifyInterval() {
        return prefs.getLong("notify_interval", 24 * 60 * 60 * 1000L);
    }

    /** When the reminder with this action was last sent; 0 when never. */
    public long getLastNotifyTime(String action) {
        return prefs.getLong("last_notify_" + action, 0L);
    }

    public void setLastNotifyTime(String action, long time) {
        put("last_notify_" + action, time);
    }

    /** When the CPU was last cooled, in milliseconds since the epoch; 0 when never. */
    public long getLastCoolTime() {
        return prefs.getLong("last_cool_time", 0L);
    }

    public void setLastCoolTime(long time) {
        put("last_cool_time", time);
    }

    public long getLastCleanTime() {
        return prefs.getLong("last_clean_time", 0L);
    }

    public void setLastCleanTime(long time) {
        put("last_clean_time", time);
    }

    public long getLastAutoBoostTime() {
        return prefs.getLong("last_auto_boost_time", 0L);
    }

    public void setLastAutoBoostTime(long time) {
        put("last_auto_boost_time", time);
    }

    public boolean isAutoBoostPending() {
        return prefs.getBoolean("auto_boost_pending", false);
    }

    public void setAutoBoostPending(boolean pending) {
        put("auto_boost_pending", pending);
    }

    /** How many boosts, cleans, cools and scans have finished. */
    public long getDoneTimes() {
        return prefs.getLong("done_times", 0L);
    }

    public void setDoneTimes(long times) {
        put("done_times", times);
    }

    public boolean isRateUsShown() {
        return prefs.getBoolean("rate_us_shown", false);
    }

    public void setRateUsShown(boolean shown) {
        put("rate_us_shown", shown);
    }
}
