/*
 * The latest figures are kept in one volatile field. start reads once straight away, so
 * getMemoryInfo is filled before the first tick, and then a daemon Timer rereads every 2 s. stop
 * cancels the timer, and a later start makes a new one.
 */
package com.we.cleaner.models.memory.monitor;

import android.app.ActivityManager;

import com.we.utils.log.Logger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/** Memory figures from /proc/meminfo, read at start and every 2 s until stop; 0 without it. */
public class MemoryMonitor {
    private static volatile ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
    private static Timer timer;

    public static synchronized void start() {
        if (timer == null) {
            read();
            timer = new Timer("MemoryMonitor", true);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    read();
                }
            }, 2000, 2000);
        }
    }

    public static synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public static ActivityManager.MemoryInfo getMemoryInfo() {
        return memoryInfo;
    }

    /** MemTotal and MemAvailable, given in kB, into totalMem and availMem in bytes. */
    private static void read() {
        // Each read fills a new object and swaps it in whole, so readers never see one
        // half-updated. A failed read publishes zeros.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // A line such as "MemTotal:  3874532 kB" splits into the name, the number and kB,
                // so 3874532 becomes 3967520768 bytes.
                String[] parts = line.split("\\s+");
                if (parts[0].equals("MemTotal:")) {
                    info.totalMem = Long.parseLong(parts[1]) * 1024;
                } else if (parts[0].equals("MemAvailable:")) {
                    info.availMem = Long.parseLong(parts[1]) * 1024;
                }
            }
        } catch (IOException e) {
            Logger.warn("MemoryMonitor", "no /proc/meminfo:" + e);
        }
        memoryInfo = info;
    }
}
