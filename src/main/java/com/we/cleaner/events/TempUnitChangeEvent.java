package com.we.cleaner.events;

/**
 * The temperature unit setting changed.
 */
public class TempUnitChangeEvent {
}
