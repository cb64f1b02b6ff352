package com.we.cleaner.models;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** SKELETON: junk scanner. */
public class JunkScanner {
    private static final JunkScanner INSTANCE = new JunkScanner();
    private final List<String> junkFiles = new ArrayList<>();

    public static JunkScanner getInstance() {
        return INSTANCE;
    }

    public long getSelectedSize() {
        return 0;
    }

    public boolean isScanFinished() {
        return false;
    }

    /** TEMPORARY (security branch, replaced by the junk scanner): the files in the cache dir. */
    public void scan(Context context) {
        junkFiles.clear();
        for (File file : context.getCacheDir().listFiles()) {
            junkFiles.add(file.getAbsolutePath());
        }
    }

    /** TEMPORARY (security branch). */
    public List<String> getJunkFiles() {
        return junkFiles;
    }

    /** TEMPORARY (security branch). */
    public void delete(List<String> paths) {
        for (String path : paths) {
            new File(path).delete();
        }
    }

    public static class ScanFinishedEvent {
    }
}
