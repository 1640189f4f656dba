/*
 * Gives the plugin configuration manager default contents for the two files this authenticator
 * reads: the SAML request properties (JSON) and the entity descriptor (XML). getInitConfigurations
 * checks each file ID under the plugin key and adds a template from the classpath only for files
 * that do not exist yet. This lets a fresh install start from templates without overwriting files
 * that have already been edited. The IDs come from SamlRequestGenerator and AzureAuthenticator, so
 * all three classes refer to the same stored files.
 */
package com.valdador.azure.authenticator.configuration;

import com.valdador.azure.authenticator.AzureAuthenticator;
import com.valdador.plugin.framework.Plugin;
import com.valdador.plugin.pluginconfigurationmanager.configuration.definition.file.initconfiguration.InitConfigurationDto;
import com.valdador.plugin.pluginconfigurationmanager.configuration.definition.file.initconfiguration.InitConfigurationProvider;
import com.valdador.plugin.pluginconfigurationmanager.configuration.definition.file.model.FileType;
import com.valdador.plugin.pluginconfigurationmanager.configuration.definition.file.service.ConfigurationFileService;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class InitConfigurationProviderImpl implements InitConfigurationProvider{
    
    /**
     * The leading slash makes Class.getResourceAsStream resolve these paths from the classpath
     * root, not from this class's package.
     */
    private static final String ENTITY_DESCRIPTOR_FILE_NAME = "/entityDescriptor.xml";
    private static final String SAML_REQUEST_PROPERTIES_FILE_NAME = "/samlRequestProperties.json";
    
    @Autowired
    private Plugin plugin;
    
    @Autowired
    private ConfigurationFileService configurationFileService;

    @Override
    public List<InitConfigurationDto> getInitConfigurations() {
        // The list holds zero, one or two entries: it is empty when both files already exist.
        List<InitConfigurationDto> configs = new ArrayList<>();
        if(!configurationFileService.doesFileExist(plugin.getKey(), SamlRequestGenerator.SAML_REQUEST_CONFIG_FILE_ID))
            configs.add(new InitConfigurationDto(SamlRequestGenerator.SAML_REQUEST_CONFIG_FILE_ID, FileType.JSON, getSamlRequestPropertiesTemplate()));
        if(!configurationFileService.doesFileExist(plugin.getKey(), AzureAuthenticator.ENTITY_DESCRIPTOR_FILE_ID))
            configs.add(new InitConfigurationDto(AzureAuthenticator.ENTITY_DESCRIPTOR_FILE_ID, FileType.XML, getEntityDescriptorTemplate()));
        return configs;
    }
    
    /**
     * Class.getResourceAsStream returns null rather than throwing when the resource is missing.
     */
    private InputStream getSamlRequestPropertiesTemplate() {
        return this.getClass().getResourceAsStream(SAML_REQUEST_PROPERTIES_FILE_NAME);
    }
    
    private InputStream getEntityDescriptorTemplate() {
        return this.getClass().getResourceAsStream(ENTITY_DESCRIPTOR_FILE_NAME);
    }
}
