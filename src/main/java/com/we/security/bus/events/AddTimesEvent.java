package com.we.security.bus.events;

/**
 * A boost, clean, cool or scan has finished and counts towards the rate-us prompt.
 */
public class AddTimesEvent {
}
