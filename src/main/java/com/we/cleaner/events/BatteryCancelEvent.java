package com.we.cleaner.events;

/**
 * Asks MService to start or stop its foreground state after the notification setting changed.
 */
public class BatteryCancelEvent {
}
