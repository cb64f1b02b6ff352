package com.we.cleaner.events;

/**
 * The security scan's toolbar colour.
 */
public class ColorChangeEvent {
    public final int color;

    public ColorChangeEvent(int color) {
        this.color = color;
    }
}
