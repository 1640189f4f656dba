// Stands in for the host platform's descriptor of a loaded plugin.
package com.valdador.plugin.framework;

public class Plugin {

    private final String key;

    public Plugin(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
