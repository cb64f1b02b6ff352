package com.we.cleaner.events;

/**
 * The battery is okay again after being low.
 */
public class BatteryOkayEvent {
}
