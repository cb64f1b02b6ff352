/*
 * Scan results live in one shared instance. scan walks the two cache folders and external storage
 * into fresh per-group maps and a selection holding every file, then swaps both in under the
 * instance lock, so getters never see a half-built result. startScan runs scan on its own thread
 * and posts ScanFinishedEvent, and while it runs getCurrentPath and getFoundSize give progress.
 * Selection changes, size sums and deletion work on the swapped-in maps under the same lock.
 */
package com.we.cleaner.models;

import android.content.Context;
import android.os.Environment;

import com.we.lock.R;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Finds the junk the app can reach: all files in its own cache folders and, on external storage,
 * left-over .apk, .log, .tmp and .bak files. All files found start selected.
 * Plain use: scan(context) returns when done, getJunkFiles() lists the paths found, and
 * delete(paths) deletes files and returns the bytes freed.
 */
public class JunkScanner {
    /**
     * Group indexes follow this array's order: 0 cache, 1 apk, 2 log, 3 tmp and bak. walk depends
     * on that order.
     */
    public static final int[] GROUP_NAMES = {R.string.junk_group_cache, R.string.junk_group_apk,
            R.string.junk_group_log, R.string.junk_group_tmp};
    private static final String[] SUFFIXES = {".apk", ".log", ".tmp", ".bak"};
    private static final JunkScanner INSTANCE = new JunkScanner();

    // Each group maps its files to their sizes as found.
    private List<Map<File, Long>> groups = new ArrayList<>();
    private Set<File> selected = new HashSet<>();
    private Thread thread;
    private volatile boolean scanFinished;
    private volatile String currentPath = "";
    private volatile long foundSize;

    public static JunkScanner getInstance() {
        return INSTANCE;
    }

    /** Scans on a background thread, then posts ScanFinishedEvent; a scan already running goes on. */
    public synchronized void startScan(final Context context) {
        // Only one scan thread runs at a time. A second call while it is alive neither restarts
        // nor queues a scan.
        if (thread != null && thread.isAlive()) {
            return;
        }
        scanFinished = false;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                scan(context.getApplicationContext());
                EventBus.getDefault().post(new ScanFinishedEvent());
            }
        });
        thread.start();
    }

    public void scan(Context context) {
        scanFinished = false;
        foundSize = 0;
        List<Map<File, Long>> found = new ArrayList<>();
        for (int i = 0; i < GROUP_NAMES.length; i++) {
            found.add(new LinkedHashMap<File, Long>());
        }
        Set<File> all = new HashSet<>();
        // Cache folders are walked first with cache true, so their files land in group 0 whatever
        // their suffix, before the external walk could claim them by suffix.
        walk(context.getCacheDir(), 0, found, all, true);
        walk(context.getExternalCacheDir(), 0, found, all, true);
        walk(Environment.getExternalStorageDirectory(), 0, found, all, false);
        synchronized (this) {
            groups = found;
            selected = all;
        }
        // scanFinished is set only after the swap, so a reader that sees true also finds the new
        // groups.
        scanFinished = true;
    }

    private void walk(File dir, int depth, List<Map<File, Long>> found, Set<File> all, boolean cache) {
        // A null folder (no external cache), a folder more than 8 levels below the start, or one
        // that cannot be listed ends this branch.
        File[] files = dir == null || depth > 8 ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        currentPath = dir.getPath();
        for (File f : files) {
            if (f.isDirectory()) {
                walk(f, depth + 1, found, all, cache);
                continue;
            }
            int group = cache ? 0 : -1;
            // The suffix loop stops at the first match. .apk is index 0 and goes to group 1, while
            // .bak, index 3, is capped into group 3 with .tmp. With no match the group stays -1
            // and the file is skipped.
            for (int i = 0; group < 0 && i < SUFFIXES.length; i++) {
                if (f.getName().toLowerCase(Locale.US).endsWith(SUFFIXES[i])) {
                    group = Math.min(i + 1, 3);
                }
            }
            // The external cache folder lies on external storage too: a file counts once.
            if (group >= 0 && all.add(f)) {
                found.get(group).put(f, f.length());
                foundSize += f.length();
            }
        }
    }

    public boolean isScanFinished() {
        return scanFinished;
    }

    public String getCurrentPath() {
        return currentPath;
    }

    public long getFoundSize() {
        return foundSize;
    }

    public synchronized Map<File, Long> getGroup(int group) {
        return groups.get(group);
    }

    public synchronized List<String> getJunkFiles() {
        List<File> all = new ArrayList<>();
        for (Map<File, Long> group : groups) {
            all.addAll(group.keySet());
        }
        return paths(all);
    }

    public synchronized boolean isSelected(File file) {
        return selected.contains(file);
    }

    public synchronized void setSelected(File file, boolean on) {
        if (on) {
            selected.add(file);
        } else {
            selected.remove(file);
        }
    }

    public synchronized long getSelectedSize() {
        long size = 0;
        for (Map<File, Long> group : groups) {
            for (Map.Entry<File, Long> e : group.entrySet()) {
                // Only files still in a group count, each with its size as found. A selected file
                // that no group holds adds nothing.
                size += selected.contains(e.getKey()) ? e.getValue() : 0;
            }
        }
        return size;
    }

    public synchronized long cleanSelected() {
        // The selection is copied into paths first, because delete removes entries from selected
        // while it goes through the paths.
        return delete(paths(selected));
    }

    /** Deletes the given files and forgets them; returns the bytes freed. */
    public synchronized long delete(Collection<String> paths) {
        long freed = 0;
        for (String path : paths) {
            File f = new File(path);
            // The length is read before deleting, since a deleted file reports 0. Only files
            // actually deleted add to freed and leave the selection and the groups.
            long size = f.length();
            if (f.delete()) {
                freed += size;
                selected.remove(f);
                for (Map<File, Long> group : groups) {
                    group.remove(f);
                }
            }
        }
        return freed;
    }

    private static List<String> paths(Collection<File> files) {
        List<String> paths = new ArrayList<>();
        for (File f : files) {
            paths.add(f.getPath());
        }
        return paths;
    }

    public static class ScanFinishedEvent {
    }
}
