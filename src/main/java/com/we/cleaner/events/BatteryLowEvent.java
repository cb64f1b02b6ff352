package com.we.cleaner.events;

/**
 * The battery reported low.
 */
public class BatteryLowEvent {
}
