package com.we.cleaner.common;

/**
 * Fixed values shared by the screens and the service.
 */
public class AppConstants {
    /** The junk reminder tells the user that junk has gathered for this many days. */
    public static final long junkDays = 3;
}
