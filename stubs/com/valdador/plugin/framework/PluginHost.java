// Stands in for the host platform: loads the plugin, seeds its files and shows its jobs.
package com.valdador.plugin.framework;

import com.valdador.azure.authenticator.AzureAuthenticatorConfiguration;
import com.valdador.plugin.pluginconfigurationmanager.configuration.definition.file.graphicschema.ConfigurationFileGraphicSchemaProvider;
import com.valdador.plugin.pluginconfigurationmanager.configuration.definition.file.initconfiguration.InitConfigurationDto;
import com.valdador.plugin.pluginconfigurationmanager.configuration.definition.file.initconfiguration.InitConfigurationProvider;
import com.valdador.plugin.pluginconfigurationmanager.configuration.definition.file.service.ConfigurationFileService;
import com.valdador.pwfl.security.AuthenticationButton;
import com.valdador.pwfl.security.AuthenticationResult;
import com.valdador.pwfl.security.Authenticator;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.IOUtils;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;

public class PluginHost {

    public static final String PLUGIN_KEY = "azure-authenticator";

    /**
     * Usage: PluginHost configFolder [samlResponseFile]
     */
    public static void main(String[] args) throws Exception {
        try (AnnotationConfigApplicationContext context = load(new File(args[0]))) {
            ConfigurationFileService files = context.getBean(ConfigurationFileService.class);
            for (InitConfigurationDto config : context.getBean(InitConfigurationProvider.class).getInitConfigurations()) {
                files.saveFile(PLUGIN_KEY, config.getFileId(), config.getContent());
                System.out.println("Seeded " + config.getFileType() + " file: " + config.getFileId());
            }
            System.out.println("Schema of the SAML Request file: " + IOUtils.toString(
                    context.getBean(ConfigurationFileGraphicSchemaProvider.class).readSchema(), StandardCharsets.UTF_8));

            Authenticator authenticator = context.getBean(Authenticator.class);
            AuthenticationButton button = authenticator.authenticationButtonDefinition();
            System.out.println("Authenticator: " + authenticator.getName());
            System.out.println("Button: " + button.getName() + ", " + button.getRedirectType() + " to " + button.getUrl());
            System.out.println("Post parameters: " + button.getPostParameters());
            System.out.println("Styles: " + button.getStyles());

            if (args.length > 1) {
                MockHttpServletRequest request = new MockHttpServletRequest("POST", "/");
                request.setParameter("SAMLResponse", Files.readString(Path.of(args[1])).trim());
                AuthenticationResult result = authenticator.authenticate(request);
                System.out.println(result.isAuthenticated() ? "Signed in: " + result.getUserName() : "Not signed in");
            }
        }
    }

    /**
     * Loads the plugin's configuration class with the two beans that the host hands every plugin.
     */
    public static AnnotationConfigApplicationContext load(File configFolder) {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        context.registerBean(Plugin.class, () -> new Plugin(PLUGIN_KEY));
        context.registerBean(ConfigurationFileService.class, () -> new ConfigurationFileService(configFolder));
        context.register(AzureAuthenticatorConfiguration.class);
        context.refresh();
        return context;
    }
}
