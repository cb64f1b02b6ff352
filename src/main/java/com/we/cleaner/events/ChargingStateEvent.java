package com.we.cleaner.events;

/**
 * The battery level or charging state changed.
 */
public class ChargingStateEvent {
}
