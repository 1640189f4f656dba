/*
 * Gives the configuration manager a script, read from the root of the classpath, that describes
 * how to display a configuration file; the method returns null if that resource is missing.
 */
package com.valdador.azure.authenticator.configuration;

import com.valdador.plugin.pluginconfigurationmanager.configuration.definition.file.graphicschema.ConfigurationFileGraphicSchemaProvider;

import java.io.InputStream;

import org.springframework.stereotype.Component;

@Component
public class SamlRequestPropertiesGraphicSchemaProvider implements ConfigurationFileGraphicSchemaProvider {

    @Override
    public InputStream readSchema() {
        return this.getClass().getResourceAsStream("/samlRequestPropertiesGraphicSchema.js");
    }
}
