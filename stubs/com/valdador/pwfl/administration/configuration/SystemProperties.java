// Stands in for the host platform's system properties, read here from the Java system properties.
package com.valdador.pwfl.administration.configuration;

public class SystemProperties {

    public static String getString(String name) {
        return System.getProperty(name);
    }
}
