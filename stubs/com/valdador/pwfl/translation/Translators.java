// Stands in for the host platform's source of a plugin's translated messages.
package com.valdador.pwfl.translation;

import java.util.Locale;
import java.util.ResourceBundle;

public class Translators {

    public static Translator get(Class<?> owner) {
        return new Translator(ResourceBundle.getBundle("messages", Locale.getDefault(), owner.getClassLoader()));
    }
}
