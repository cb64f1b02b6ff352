package com.we.security.bus.events;

/**
 * A result screen is showing; the activity may offer the rate-us dialog.
 */
public class RateUsEvent {
}
