package com.we.cleaner.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.tagmanager.ContainerHolder;
import com.we.cleaner.models.memory.monitor.MemoryMonitor;
import com.we.cleaner.prefs.AppPreferences;
import com.we.cleaner.ui.activities.BoosterActivity;
import com.we.cleaner.ui.activities.CoolerCpuActivity;
import com.we.cleaner.ui.views.GaugeView;
import com.we.lock.R;
import com.we.utils.remoteconf.ConfContainerHolderSingleton;

/**
 * The floating monitor: a small window over other apps with the memory gauge, shown while the
 * floating setting is on and the app may draw overlays. It turns red while the CPU is hot; a tap
 * opens the cooler then, else the booster. While shown, the gauge follows the memory in use.
 */
public class ForegroundMonitor implements View.OnClickListener {
    private static final ForegroundMonitor INSTANCE = new ForegroundMonitor();
    private Context context;
    private WindowManager windowManager;
    private GaugeView gaugeView;
    private boolean showing;
    private boolean highTemperature;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            refresh();
            // MemoryMonitor reads /proc/meminfo every 2 s.
            handler.postDelayed(this, 2000);
        }
    };

    public static ForegroundMonitor getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
    }

    public boolean isShowing() {
        return showing;
    }

    /** Does nothing while the floating setting is off or overlays are not allowed. */
    public void show() {
        if (showing || !new AppPreferences(context).isFloatingEnabled()
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            return;
        }
        int size = context.getResources().getDimensionPixelSize(R.dimen.monitor_size);
        if (gaugeView == null) {
            gaugeView = new GaugeView(context);
            gaugeView.setRadius(size / 2);
            gaugeView.setOnClickListener(this);
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        params.y = size * 2;
        ticker.run();
        windowManager.addView(gaugeView, params);
        showing = true;
    }

    public void hide() {
        if (showing) {
            windowManager.removeView(gaugeView);
            handler.removeCallbacks(ticker);
            showing = false;
        }
    }

    /** Whether the remote config turns the monitor on for users who have not chosen. */
    public boolean isDefaultEnabled() {
        ContainerHolder holder = ConfContainerHolderSingleton.getContainerHolder();
        return holder != null && holder.getContainer() != null
                && holder.getContainer().getBoolean("floating_enabled_default");
    }

    /** Marks the gauge while the CPU is hot, and brings its memory figure up to date. */
    public void setHighTemperature(boolean high) {
        highTemperature = high;
        if (gaugeView != null) {
            refresh();
        }
    }

    private void refresh() {
        gaugeView.setColor(ContextCompat.getColor(context,
                highTemperature ? R.color.monitor_gauge_hot : R.color.monitor_gauge));
        gaugeView.setPercent(MemoryUtils.getUsedPercent(MemoryMonitor.getMemoryInfo()));
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, highTemperature ? CoolerCpuActivity.class : BoosterActivity.class);
        intent.putExtra("entry_point", "FloatingWindow");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
