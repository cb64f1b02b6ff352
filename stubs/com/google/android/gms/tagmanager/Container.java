// Stand-in for Google Tag Manager's container: the key=value pairs of the default container.
package com.google.android.gms.tagmanager;

import java.util.Properties;

public class Container {
    private final Properties values;

    Container(Properties values) {
        this.values = values;
    }

    /** The value as a String; "" when missing. */
    public String getString(String key) {
        return values.getProperty(key, "");
    }

    /** The value as a long, a fraction truncated; 0 when missing or not a number. */
    public long getLong(String key) {
        try {
            return (long) Double.parseDouble(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The value as a boolean: true only for "true", in any case. */
    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key).trim());
    }
}
