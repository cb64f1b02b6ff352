package com.we.security.bus.events;

/**
 * No threat is left: the security scan shows its safe result.
 */
public class NoVirusEvent {
}
