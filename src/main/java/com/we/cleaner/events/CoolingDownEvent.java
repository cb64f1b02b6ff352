package com.we.cleaner.events;

/**
 * The cooler's colour as it goes from hot to cool.
 */
public class CoolingDownEvent {
    public final int color;

    public CoolingDownEvent(int color) {
        this.color = color;
    }
}
