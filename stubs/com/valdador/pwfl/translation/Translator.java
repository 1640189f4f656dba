// Stands in for the host platform's translator of one plugin's messages.
package com.valdador.pwfl.translation;

import java.util.ResourceBundle;

public class Translator {

    private final ResourceBundle messages;

    Translator(ResourceBundle messages) {
        this.messages = messages;
    }

    public String getMessage(String key) {
        return messages.getString(key);
    }
}
