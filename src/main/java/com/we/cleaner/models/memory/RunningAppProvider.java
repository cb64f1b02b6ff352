package com.we.cleaner.models.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The running apps of the last scan, and the boost that ends them. */
public enum RunningAppProvider {
    INSTANCE;

    private List<RunningAppInfo> apps = new ArrayList<>();

    /** The apps found by the last load. */
    public List<RunningAppInfo> getRunningApps() {
        return apps;
    }

    /** Scans the running processes but this app's: one entry per package, its processes' PSS summed. */
    public List<RunningAppInfo> load(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = context.getPackageManager();
        Map<String, RunningAppInfo> found = new LinkedHashMap<>();
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // null when no process runs
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                String pkg = process.pkgList != null && process.pkgList.length > 0 ? process.pkgList[0] : process.processName;
                if (pkg.equals(context.getPackageName())) {
                    continue;
                }
                RunningAppInfo app = found.get(pkg);
                if (app == null) {
                    app = new RunningAppInfo();
                    app.packageName = pkg;
                    try {
                        ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
                        app.label = info.loadLabel(pm);
                        app.icon = info.loadIcon(pm);
                    } catch (PackageManager.NameNotFoundException e) {
                        app.label = pkg;
                        app.icon = pm.getDefaultActivityIcon();
                    }
                    found.put(pkg, app);
                }
                app.memoryKb += am.getProcessMemoryInfo(new int[]{process.pid})[0].getTotalPss();
            }
        }
        apps = new ArrayList<>(found.values());
        return apps;
    }

    /** Ends the background processes of the last scan's apps; gives the bytes they held. */
    public long boost(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        long freed = 0;
        for (RunningAppInfo app : apps) {
            am.killBackgroundProcesses(app.packageName);
            freed += app.memoryKb * 1024L;
        }
        return freed;
    }
}
