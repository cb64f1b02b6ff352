package com.we.cleaner.events;

/**
 * A new CPU temperature reading, in Celsius.
 */
public class TemperatureEvent {
    public final float temperature;

    public TemperatureEvent(float temperature) {
        this.temperature = temperature;
    }
}
