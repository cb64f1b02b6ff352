package com.we.cleaner.models;

/** SKELETON: junk scanner. */
public class JunkScanner {
    private static final JunkScanner INSTANCE = new JunkScanner();

    public static JunkScanner getInstance() {
        return INSTANCE;
    }

    public long getSelectedSize() {
        return 0;
    }

    public boolean isScanFinished() {
        return false;
    }

    public static class ScanFinishedEvent {
    }
}
