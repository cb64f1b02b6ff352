package com.we.cleaner.models.memory;

/** SKELETON: a running app. */
public class RunningAppInfo {
    public int memoryKb;
}
