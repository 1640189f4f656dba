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
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;

public class PluginHost {

    public static final String PLUGIN_KEY = "azure-authenticator";

    public static void main(String[] args) throws Exception {
        try (AnnotationConfigApplicationContext context = load(new File(args[0]))) {
            for (InitConfigurationDto config : seed(context)) {
                System.out.println("Seeded " + config.getFileType() + " file: " + config.getFileId());
            }
            System.out.println("Schema: " + IOUtils.toString(
                    context.getBean(ConfigurationFileGraphicSchemaProvider.class).readSchema(), StandardCharsets.UTF_8));

            Authenticator authenticator = context.getBean(Authenticator.class);
            AuthenticationButton button = authenticator.authenticationButtonDefinition();
            System.out.println(authenticator.getName() + " button: " + button.getName() + ", " + button.getRedirectType() + " to "
                    + button.getUrl() + " with " + button.getPostParameters() + ", styles " + button.getStyles());

            if (args.length > 1) {
                MockHttpServletRequest request = new MockHttpServletRequest("POST", "/");
                request.setParameter("SAMLResponse", Files.readString(Path.of(args[1])).trim());
                AuthenticationResult result = authenticator.authenticate(request);
                System.out.println(result.isAuthenticated() ? "Signed in: " + result.getUserName() : "Not signed in");
            }
        }
    }

    // Loads the plugin with the two beans that the host hands every plugin.
    public static AnnotationConfigApplicationContext load(File configFolder) {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        context.registerBean(Plugin.class, () -> new Plugin(PLUGIN_KEY));
        context.registerBean(ConfigurationFileService.class, () -> new ConfigurationFileService(configFolder));
        context.register(AzureAuthenticatorConfiguration.class);
        context.refresh();
        return context;
    }

    // Saves the default files that the plugin lists, and returns them.
    public static List<InitConfigurationDto> seed(AnnotationConfigApplicationContext context) throws IOException {
        List<InitConfigurationDto> configs = context.getBean(InitConfigurationProvider.class).getInitConfigurations();
        for (InitConfigurationDto config : configs) {
            context.getBean(ConfigurationFileService.class).saveFile(PLUGIN_KEY, config.getFileId(), config.getContent());
        }
        return configs;
    }
}
