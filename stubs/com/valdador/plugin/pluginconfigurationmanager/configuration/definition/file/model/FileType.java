// Stands in for the host platform's kinds of configuration file.
package com.valdador.plugin.pluginconfigurationmanager.configuration.definition.file.model;

public enum FileType {
    JSON, XML
}
