/*
 * Runs as a long-lived Android service that keeps an ongoing foreground notification with
 * shortcuts into MainActivity, posts separate boost, cooler and junk reminder notifications, and
 * shows or hides a floating monitor depending on which app is in front. onCreate registers
 * broadcast receivers and an EventBus subscription, starts the temperature and memory monitors,
 * and begins a main-thread polling loop that re-posts message 1 every pollInterval. Battery,
 * charging, unit and temperature events rebuild the ongoing notification. Temperature events also
 * decide which reminders are due and send them back through startWithAction to onStartCommand,
 * which builds the matching notification. The static paused flag and the shared AppPreferences
 * drive the polling loop's show and hide choices.
 */
package com.we.cleaner.services;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.we.cleaner.common.AppConstants;
import com.we.cleaner.common.AppInitializer;
import com.we.cleaner.events.BatteryCancelEvent;
import com.we.cleaner.events.BatteryLowEvent;
import com.we.cleaner.events.BatteryOkayEvent;
import com.we.cleaner.events.ChargingStateEvent;
import com.we.cleaner.events.TemperatureEvent;
import com.we.cleaner.events.TempUnitChangeEvent;
import com.we.cleaner.prefs.AppPreferences;
import com.we.cleaner.utils.ForegroundMonitor;
import com.we.cleaner.utils.MemoryUtils;
import com.we.cleaner.utils.ServiceTracker;
import com.we.cleaner.utils.UnitConverter;
import com.we.cleaner.models.CpuTemperatureManager;
import com.we.cleaner.models.memory.monitor.MemoryMonitor;
import com.we.cleaner.receivers.BatteryReceiver;
import com.we.cleaner.receivers.ScreenReceiver;
import com.we.cleaner.receivers.UserPresentReceiver;
import com.we.cleaner.ui.activities.MainActivity;
import com.we.cleaner.ui.views.GaugeView;
import com.we.lock.R;
import com.we.utils.events.TagManagerInitEvent;
import com.we.utils.log.Logger;
import com.we.utils.stats.ActivityHelper;
import com.we.utils.remoteconf.ConfContainerHolderSingleton;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MService extends Service {
    private static final String TAG = MService.class.getSimpleName();
    private ActivityManager activityManager;
    private AppPreferences appSettings;
    private BatteryReceiver batteryReceiver;
    private GaugeView gaugeView;
    // Delay between foreground app checks, in milliseconds
    private static long pollInterval = 500L;
    private NotificationManager notificationManager;
    private ActivityManager.MemoryInfo memoryInfo;
    private NotificationCompat.Builder notificationBuilder;
    private RemoteViews remoteViews;
    private Notification notification;
    private ScreenReceiver screenReceiver;
    private UserPresentReceiver userPresentReceiver;
    private ForegroundMonitor monitor;
    private BroadcastReceiver screenEventReceiver;
    /**
     * Static, so one value is shared by every caller of setPaused. While it is true, the polling
     * loop hides a showing monitor and never shows it again.
     */
    private static boolean paused;

    /**
     * Zero means not loaded yet. The first loadCpuThreshold call replaces it with the remote
     * value, or with 50 when none is available, so after that it is never zero and the remote
     * container is not read again.
     */
    private int cpuThreshold = 0;
    /**
     * Runs on the main looper and handles only message 1. Each pollForegroundApp run schedules the
     * next, so this handler keeps the foreground check going until onDestroy removes the pending
     * message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                pollForegroundApp();
            }
        }
    };

    /**
     * Joins the start string resource, the number text in the highlight colour, and the end string
     * resource. Only the middle part carries a span, so the surrounding text keeps the layout's
     * own style.
     */
    private SpannableStringBuilder buildHighlightedText(int start, String num, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getString(start));

        final SpannableString text = new SpannableString(num);
        text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.junk_days_highlight)), 0, num.length(), 0);
        builder.append(text);

        builder.append(getString(end));
        return builder;
    }

    /**
     * Acts only while the floating tag is configured but not yet marked initialized. An existing
     * floating setting just sets the flag. Otherwise the flag is set only when the monitor is
     * enabled by default, which also turns floating on and sends a "tagmanager" event. When
     * neither holds, the flag stays false and the check repeats on every poll and on each
     * TagManagerInitEvent.
     */
    private void checkFloatingTag() {
        if (appSettings != null && appSettings.isFloatingTagConfigured() && !appSettings.isFloatingTagInitialized()) {
            Logger.log(TAG, "checkFloatingTagInit");
            if (appSettings.hasFloatingSetting()) {
                appSettings.setFloatingTagInitialized(true);
            } else if (monitor != null && monitor.isDefaultEnabled()) {
                appSettings.setFloatingTagInitialized(true);
                appSettings.setFloatingEnabled(true);
                ActivityHelper.sendEvent(this, "tagmanager");
            }
        }
    }

    /**
     * Posts the cooler reminder under notification id 1. Each reminder type has its own id, so
     * posting one replaces only its own earlier copy and leaves the ongoing notification and the
     * other reminders alone.
     */
    private void updateCoolerNotification(float temp) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Logger.log(TAG, "updateCoolerNotification ...");

        RemoteViews contentView = new RemoteViews(this.getPackageName(), R.layout.notification_cooler);
        contentView.setTextViewText(R.id.tx_notification, buildCoolerText(temp));

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("intent_goto", "Cooler");
        intent.putExtra("entry_point", "Conf_Notification_Cooler");
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // PendingIntents for the same activity count as equal when only their extras differ. The
        // separate request codes (1, 2, 4 for reminders, 5 to 9 for the ongoing notification) keep
        // FLAG_UPDATE_CURRENT from overwriting another notification's intent_goto and entry_point
        // extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.mipmap.ic_small_cooler : R.mipmap.ic_small_cooler_old)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setContent(contentView)
                .setWhen(Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH ? Long.MAX_VALUE : System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_MAX);
        // With secret visibility, none of this notification is shown on a secure lock screen.
        builder.setVisibility(Notification.VISIBILITY_SECRET);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            long[] vibrate = new long[10];
            builder.setVibrate(vibrate);
        }
        notificationManager.notify(1, builder.build());
    }

    /**
     * Posts the junk reminder under id 4. The day count is padded with a space on each side before
     * highlighting, so 3 becomes " 3days " between the two string resources.
     */
    private void updateJunkNotification(long days) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Logger.log(TAG, "updateJunkNotification ...");

        RemoteViews contentView = new RemoteViews(this.getPackageName(), R.layout.notification_junk);
        String junkDays = " " + days + "days ";
        contentView.setTextViewText(R.id.tx_notification, buildHighlightedText(R.string.notify_junk_before, junkDays, R.string.notify_junk_after));

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("intent_goto", "Clean");
        intent.putExtra("entry_point", "Conf_Notification_Junk");
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 4, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.mipmap.ic_small_junk : R.mipmap.ic_small_junk_old)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setContent(contentView)
                .setWhen(Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH ? Long.MAX_VALUE
                        : System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_MAX);
        builder.setVisibility(Notification.VISIBILITY_SECRET);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            long[] vibrate = new long[10];
            builder.setVibrate(vibrate);
        }
        notificationManager.notify(4, builder.build());
    }

    /**
     * No branch in onStartCommand matches this action. The call therefore starts the service if it
     * is not running, which runs onCreate, and the action is only logged.
     */
    public static void startPull(Context context) {
        Intent intent = new Intent(context, MService.class);
        intent.setAction("com.vela.cleaner.services.MService_action_pull");
        context.startService(intent);
    }


    public static void startWithAction(Context context, String action) {
        Intent intent = new Intent(context, MService.class);
        intent.setAction(action);
        context.startService(intent);
    }

    /**
     * The caller chooses the target component and extras, and its intent's action is overwritten.
     * A null intent starts nothing and reports nothing.
     */
    public static void startWithIntent(Context context, String action, Intent intent) {
        if (intent != null) {
            intent.setAction(action);
            context.startService(intent);
        }
    }

    public static void setPaused(boolean isPaused) {
        paused = isPaused;
    }

    /**
     * Shows the temperature reading with the Reading appearance, followed by the cooler label with
     * the Label appearance. The unit is read from a fresh AppPreferences on each call, so a unit
     * change appears on the next build. In Fahrenheit mode the Celsius value is converted before
     * formatting.
     */
    private SpannableStringBuilder buildCoolerText(float temp) {
        final TextAppearanceSpan bigSpan =
                new TextAppearanceSpan(this, R.style.TextAppearance_Notify_Label);

        final TextAppearanceSpan smallSpan =
                new TextAppearanceSpan(this, R.style.TextAppearance_Notify_Reading);

        SpannableStringBuilder builder = new SpannableStringBuilder();

        // Each part records its start offset before appending, so its span covers exactly the text
        // just added.
        int start = builder.length();
        AppPreferences appPreferences = new AppPreferences(this);
        String degrees = appPreferences.getTempUnit().equals(AppPreferences.CELSIUS) ? getString(R.string.notify_temp_celsius, temp)
                : getString(R.string.notify_temp_fahrenheit, UnitConverter.toFahrenheit(temp));
        builder.append(degrees);

        builder.setSpan(smallSpan, start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        start = builder.length();
        builder.append(getResources().getString(R.string.notify_cooler_label));
        builder.setSpan(bigSpan, start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return builder;
    }

    /**
     * Posts the boost reminder under id 2, showing the current used-memory percentage from
     * buildBoostText.
     */
    private void updateBoostNotification() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Logger.log(TAG, "updateBoostNotification ...");

        RemoteViews contentView = new RemoteViews(this.getPackageName(), R.layout.notification_boost);
        contentView.setTextViewText(R.id.tx_notification, buildBoostText());

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("intent_goto", "Boost");
        intent.putExtra("entry_point", "Conf_Notification_Boost");
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.mipmap.ic_small_boost : R.mipmap.ic_small_boost_old)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setContent(contentView)
                .setWhen(Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH ? Long.MAX_VALUE
                        : System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_MAX);
        builder.setVisibility(Notification.VISIBILITY_SECRET);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            long[] vibrate = new long[10];
            builder.setVibrate(vibrate);
        }
        notificationManager.notify(2, builder.build());
    }

    /**
     * Builds the same two-part text as buildCoolerText: the used-memory percentage from
     * MemoryMonitor's latest info, then the boost label.
     */
    private SpannableStringBuilder buildBoostText() {
        final TextAppearanceSpan bigSpan =
                new TextAppearanceSpan(this, R.style.TextAppearance_Notify_Label);

        final TextAppearanceSpan smallSpan =
                new TextAppearanceSpan(this, R.style.TextAppearance_Notify_Reading);

        SpannableStringBuilder builder = new SpannableStringBuilder();

        int start = builder.length();
        ActivityManager.MemoryInfo memoryInfo = MemoryMonitor.getMemoryInfo();
        builder.append(getResources().getString(R.string.notify_memory_used, MemoryUtils.getUsedPercent(memoryInfo)));
        builder.setSpan(smallSpan, start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        start = builder.length();
        builder.append(getResources().getString(R.string.notify_boost_label));
        builder.setSpan(bigSpan, start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Draws the memory gauge into a bitmap for the ongoing notification. The 80 by 80 view with
     * radius 40 is created and laid out once, then reused. Without memory info the gauge shows 0
     * percent. The drawing cache is copied into an immutable bitmap, then recycled, so only the
     * copy leaves this method.
     */
    private Bitmap renderBoostIcon() {
        if (gaugeView == null) {
            gaugeView = new GaugeView(this);
            gaugeView.measure(80, 80);
            gaugeView.layout(0, 0, 80, 80);
            gaugeView.setRadius(40);
        }
        memoryInfo = MemoryMonitor.getMemoryInfo();
        int usedPercent = 0;
        if (memoryInfo != null) {
            usedPercent = MemoryUtils.getUsedPercent(memoryInfo);
        }
        Bitmap iconBitmap = null;
        if (gaugeView != null) {
            gaugeView.setDrawingCacheEnabled(true);
            gaugeView.setPercent(usedPercent);
            Bitmap bitmap = gaugeView.getDrawingCache();
            iconBitmap = bitmap.copy(bitmap.getConfig(), false);
            gaugeView.setDrawingCacheEnabled(false);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return iconBitmap;
    }

    /**
     * Does nothing while the notification setting is off, so no notification is posted in that
     * state. Otherwise it rebuilds the ongoing notification from scratch: four click targets open
     * MainActivity at Clean, Boost, Cooler or Setting, and a tap on the body opens it plainly.
     */
    private void updateForegroundNotification() {
        if (appSettings.isNotificationEnabled()) {
            if (notificationManager == null) {
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }
            remoteViews = new RemoteViews(this.getPackageName(), R.layout.notification_ongoing);

            // goto junk
            Intent goJunkIntent = new Intent(this, MainActivity.class);
            goJunkIntent.putExtra("intent_goto", "Clean");
            goJunkIntent.putExtra("entry_point", "Notification");
            goJunkIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent goJunkPendingIntent = PendingIntent.getActivity(this, 5, goJunkIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.frame_junk, goJunkPendingIntent);
            // goto boost
            Intent goBoostIntent = new Intent(this, MainActivity.class);
            goBoostIntent.putExtra("intent_goto", "Boost");
            goBoostIntent.putExtra("entry_point", "Notification");
            goBoostIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent goBoostPendingIntent = PendingIntent.getActivity(this, 6, goBoostIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // The gauge bitmap replaces the layout's boost image only when rendering produced one.
            Bitmap iconBitmap = renderBoostIcon();
            if (iconBitmap != null) {
                remoteViews.setImageViewBitmap(R.id.boost, iconBitmap);
            }
            remoteViews.setOnClickPendingIntent(R.id.boost, goBoostPendingIntent);
            // goto cooler
            Intent goCoolerIntent = new Intent(this, MainActivity.class);
            goCoolerIntent.putExtra("intent_goto", "Cooler");
            goCoolerIntent.putExtra("entry_point", "Notification");
            goCoolerIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent goCoolerPendingIntent = PendingIntent.getActivity(this, 7, goCoolerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.iv_cooler, goCoolerPendingIntent);
            // goto settings
            Intent goSettingsIntent = new Intent(this, MainActivity.class);
            goSettingsIntent.putExtra("intent_goto", "Setting");
            goSettingsIntent.putExtra("entry_point", "Notification");
            goSettingsIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent goSettingsPendingIntent = PendingIntent.getActivity(this, 8, goSettingsIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.frame_setting, goSettingsPendingIntent);
            notificationBuilder = new NotificationCompat.Builder(this);
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 9, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.mipmap.ic_small_ongoing : R.mipmap.ic_launcher);
            notificationBuilder.setAutoCancel(false);
            notificationBuilder.setContent(remoteViews);
            notificationBuilder.setOngoing(true);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                notificationBuilder.setWhen(Long.MAX_VALUE);
            } else {
                notificationBuilder.setWhen(System.currentTimeMillis());
            }
            notificationBuilder.setPriority(Notification.PRIORITY_MAX);
            notificationBuilder.setVisibility(Notification.VISIBILITY_SECRET);
            notification = notificationBuilder.build();
            float temp = CpuTemperatureManager.getInstance().getTemperature();

                // The cooler icon shows hot only when more than 30 minutes (1,800,000 ms) have
                // passed since the last cool and the temperature is above the threshold. For
                // example, a cool 40 minutes ago at 55 degrees with threshold 50 shows hot, while
                // a cool 10 minutes ago shows normal at any temperature.
                loadCpuThreshold();
                remoteViews.setImageViewResource(R.id.iv_cooler, System.currentTimeMillis() - appSettings.getLastCoolTime() > 30 * 60 * 1000 && temp > cpuThreshold ? R.mipmap.ic_cooler_hot : R.mipmap.ic_cooler_normal);

            if (appSettings.isNotificationEnabled()) {
                // Repeated calls with the same id 4130 replace the foreground notification in
                // place rather than adding another.
                startForeground(4130, notification);
            }
        }
    }

    /**
     * The remote value is read as a long and narrowed to int. A remote value of 0 cannot be kept,
     * because the second check turns it into the default of 50.
     */
    private void loadCpuThreshold() {
        if (cpuThreshold == 0) {
            ContainerHolder containerHolder = ConfContainerHolderSingleton.getContainerHolder();
            Container container = null;
            if (containerHolder != null) {
                container = containerHolder.getContainer();
            }
            if (container != null) {
                cpuThreshold = (int) container.getLong("cpu_cooler_condition");
            }
        }
        if (cpuThreshold == 0) {
            cpuThreshold = 50;
        }
    }

    /**
     * Each run reads the app in front, picks show, hide or no change for the monitor, then
     * reschedules itself. Because it reads appSettings and activityManager, both must be set
     * before the first call.
     */
    private void pollForegroundApp() {
        checkFloatingTag();
        String foreground = getForegroundClassName(this, activityManager);
        // The && terms bind before ||, so the monitor shows when it is hidden, not paused, and
        // either launcher-only mode is off or the foreground class name contains "launcher".
        if (monitor != null && !monitor.isShowing() && !paused && (appSettings.isLauncherOnly() && !TextUtils.isEmpty(foreground) && foreground.contains("launcher") || !appSettings.isLauncherOnly())) {
            monitor.show();
        } else if (monitor != null && monitor.isShowing() && paused) {
            monitor.hide();
        } else {
            // With launcher-only on, a non-launcher app in front hides the monitor. An empty name,
            // when no foreground change is found, leaves the monitor as it is.
            if (monitor != null && monitor.isShowing() && appSettings.isLauncherOnly() && !TextUtils.isEmpty(foreground) && !foreground.contains("launcher")) {
                monitor.hide();
            }
        }
        // Removing any pending message first keeps at most one scheduled poll, even when this is
        // called directly from onCreate while a poll is already queued.
        if (handler != null) {
            if (handler.hasMessages(1)) {
                handler.removeMessages(1);
            }
            handler.sendEmptyMessageDelayed(1, pollInterval);
        }
    }

    /**
     * Before Lollipop this reads the top activity of the most recent running task. On later
     * versions it scans usage events from the last 10 seconds, and the last MOVE_TO_FOREGROUND
     * event wins. If nothing moved to the foreground in that window, or there are no tasks, it
     * returns an empty string, never null.
     */
    public String getForegroundClassName(Context context, ActivityManager activityManager) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty()) {
                Logger.log(TAG, "class:" + tasks.get(0).topActivity.getClassName());
                return tasks.get(0).topActivity.getClassName();
            }
            return "";
        }
        final UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService("usagestats");
        long time = System.currentTimeMillis();
        String foregroundClassName = "";
        UsageEvents.Event event = new UsageEvents.Event();
        UsageEvents events = usageStatsManager.queryEvents(time - 10000, time);
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                foregroundClassName = event.getClassName();
            }
        }
        if (!TextUtils.isEmpty(foregroundClassName)) {
            return foregroundClassName;
        } else {
            return "";
        }
    }


    /**
     * Order matters here: appSettings and activityManager must be set before the first
     * pollForegroundApp call, because that call reads both and starts the self-rescheduling loop.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log(TAG, "onCreate");
        EventBus.getDefault().register(this);
        appSettings = new AppPreferences(getApplicationContext());
        batteryReceiver = new BatteryReceiver();
        IntentFilter batteryIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        batteryIntentFilter.addAction(Intent.ACTION_BATTERY_LOW);
        batteryIntentFilter.addAction(Intent.ACTION_BATTERY_OKAY);
        registerReceiver(batteryReceiver, batteryIntentFilter);
        screenReceiver = new ScreenReceiver();
        IntentFilter screenIntentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, screenIntentFilter);
        userPresentReceiver = new UserPresentReceiver();
        IntentFilter userPresentFilter = new IntentFilter(Intent.ACTION_USER_PRESENT);
        registerReceiver(userPresentReceiver, userPresentFilter);
        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // Reloads preferences on every screen on or off, so settings changed elsewhere reach the
        // polling loop and the notification code without restarting the service.
        screenEventReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ActivityHelper.logAction("Screen Event", intent.getAction());
                appSettings = new AppPreferences(getApplicationContext());
            }
        };
        registerReceiver(screenEventReceiver, screenFilter);
        // The temperature manager is a shared singleton, so it is initialized only once, but start
        // runs on every service creation to pair with the stop in onDestroy.
        if (!CpuTemperatureManager.getInstance().isInitialized()) {
            CpuTemperatureManager.getInstance().init(this);
        }
        CpuTemperatureManager.getInstance().start();
        MemoryMonitor.start();
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        monitor = ForegroundMonitor.getInstance();
        if (monitor != null) {
            monitor.init(this);
            pollForegroundApp();
        }
        AppInitializer.getInstance().init(this);
        ServiceTracker.record(this, TAG);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = null;
        if (intent != null) {
            action = intent.getAction();
        }
        Logger.log(TAG, "onStartCommand action:" + action);
        if (action != null) {
            if (action.equals("MonitorService:action_connection_changed")) {
                boolean connected = intent.getBooleanExtra("extra_connected", false);
                Log.d(TAG, "onStartCommand connected:" + connected);
                updateForegroundNotification();
            }
            if (action.equals("action_phone_boost_notify")) {
                Logger.log(TAG, "onStartCommand ACTION_PHONE_BOOST_NOTIFY");
                updateBoostNotification();
                updateForegroundNotification();
            } else if (action.equals("action_cpu_cooler_notify")) {
                Logger.log(TAG, "onStartCommand ACTION_CPU_COOLER_NOTIFY");
                updateCoolerNotification(CpuTemperatureManager.getInstance().getTemperature());
                updateForegroundNotification();
            } else if (action.equals("action_junk_clean_notify")) {
                Logger.log(TAG, "onStartCommand ACTION_JUNK_CLEAN_NOTIFY");
                updateJunkNotification(AppConstants.junkDays);
            }
        }
        // A plain Service's default result here is START_STICKY.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log(TAG, "onDestroy");
        EventBus.getDefault().unregister(this);
        unregisterReceiver(batteryReceiver);
        unregisterReceiver(screenReceiver);
        unregisterReceiver(userPresentReceiver);
        unregisterReceiver(screenEventReceiver);
        CpuTemperatureManager.getInstance().stop();
        MemoryMonitor.stop();
        handler.removeMessages(1);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * All subscribers run on the main thread, the same one as the polling handler, so the fields
     * they share are never touched from two threads at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BatteryLowEvent batteryLowEvent) {
        Log.d(TAG, "onEvent batteryLow");
        updateForegroundNotification();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BatteryOkayEvent batteryOkayEvent) {
        Log.d(TAG, "onEvent batteryOkay");
        updateForegroundNotification();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TemperatureEvent temperatureEvent) {
        updateForegroundNotification();
        AppPreferences appSettings = new AppPreferences(this);
        long lastCoolTime = appSettings.getLastCoolTime();
        long notifyInterval = appSettings.getNotifyInterval();
        loadCpuThreshold();
        long now = System.currentTimeMillis();
        // The cooler reminder uses the same test as the ongoing notification's hot cooler icon, and
        // the boost reminder ThemeManager's mark for memory running short.
        remind(appSettings, "action_cpu_cooler_notify", notifyInterval,
                now - lastCoolTime > 1800000L && temperatureEvent.temperature > cpuThreshold);
        remind(appSettings, "action_phone_boost_notify", notifyInterval,
                MemoryUtils.getUsedPercent(MemoryMonitor.getMemoryInfo()) >= 80);
        remind(appSettings, "action_junk_clean_notify", notifyInterval,
                now - getLastCleanTime(appSettings) >= AppConstants.junkDays * 24 * 60 * 60 * 1000L);

            // The monitor is set hot under the same test as the notification icon, and cleared
            // only within 30 minutes of a cool. An old cool with a normal temperature leaves the
            // current state unchanged.
            if (monitor != null && monitor.isShowing()) {
                if (System.currentTimeMillis() - appSettings.getLastCoolTime() > 1800000L && temperatureEvent.temperature > cpuThreshold) {
                    monitor.setHighTemperature(true);
                } else if (System.currentTimeMillis() - appSettings.getLastCoolTime() < 1800000L) {
                    monitor.setHighTemperature(false);
                }
            }
    }

    /** Sends the reminder with this action when due, at most once per interval. */
    private void remind(AppPreferences prefs, String action, long interval, boolean due) {
        long now = System.currentTimeMillis();
        if (due && now - prefs.getLastNotifyTime(action) >= interval) {
            prefs.setLastNotifyTime(action, now);
            startWithAction(this, action);
        }
    }

    /** The last clean; with none yet, when the app was installed. */
    private long getLastCleanTime(AppPreferences prefs) {
        if (prefs.getLastCleanTime() > 0) {
            return prefs.getLastCleanTime();
        }
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return System.currentTimeMillis();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BatteryCancelEvent batteryCancelEvent) {
        Log.d(TAG, "onEvent batteryCancel");
        appSettings = new AppPreferences(getApplicationContext());
        if (appSettings.isNotificationEnabled()) {
            // Builds the notification afresh: none was built if it was off when the service started.
            updateForegroundNotification();
        } else {
            stopForeground(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChargingStateEvent chargingStateEvent) {
        updateForegroundNotification();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TempUnitChangeEvent tempUnitChangeEvent) {
        Log.d(TAG, "onEvent TempUnitChangeEvent");
        updateForegroundNotification();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TagManagerInitEvent tagManagerInitEvent) {
        Logger.log(TAG, "TagManagerInit" + tagManagerInitEvent);
        checkFloatingTag();
    }
}
