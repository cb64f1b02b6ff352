package com.we.cleaner.events;

/**
 * The running-app scan has finished and the boost can start.
 */
public class BoostEvent {
}
