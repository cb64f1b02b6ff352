/*
 * Converts Celsius to Fahrenheit by multiplying by nine fifths and adding 32, so 100 gives 212.
 */
package com.we.cleaner.utils;

/**
 * Temperature unit conversion.
 */
public class UnitConverter {
    public static float toFahrenheit(float celsius) {
        return celsius * 9f / 5f + 32f;
    }
}
