// Stands in for the host platform's hook that asks a plugin for its default configuration files.
package com.valdador.plugin.pluginconfigurationmanager.configuration.definition.file.initconfiguration;

import java.util.List;

public interface InitConfigurationProvider {

    List<InitConfigurationDto> getInitConfigurations();
}
