package com.valdador.azure.authenticator;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * The plugin's entry, loaded by the host. The host supplies the Plugin and ConfigurationFileService
 * beans.
 */
@Configuration
@ComponentScan
public class AzureAuthenticatorConfiguration {
}
