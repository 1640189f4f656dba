// Stands in for the host platform's hook that asks a plugin for a configuration file's form schema.
package com.valdador.plugin.pluginconfigurationmanager.configuration.definition.file.graphicschema;

import java.io.InputStream;

public interface ConfigurationFileGraphicSchemaProvider {

    InputStream readSchema();
}
