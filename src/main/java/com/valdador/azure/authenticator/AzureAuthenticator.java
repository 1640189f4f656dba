/*
 * Signs users in through a SAML identity provider in two steps. First,
 * authenticationButtonDefinition builds a login button that POSTs a freshly generated,
 * Base64-encoded SAMLRequest from SamlRequestGenerator to the URL held in the SingleSignURL system
 * property. When the provider posts back, authenticate reads the SAMLResponse parameter and has
 * SamlDecoder extract the user id, giving it a reader over the entity descriptor file. Both steps
 * read configuration files stored under the plugin's key, and InitConfigurationProviderImpl offers
 * templates for those files when they are missing. Neither step lets an exception escape: a failed
 * login gives a failed result, and a failed request build gives an error button.
 */
package com.valdador.azure.authenticator;

import com.coveo.saml.SamlException;
import com.valdador.azure.authenticator.configuration.SamlRequestGenerator;
import com.valdador.plugin.framework.Plugin;
import com.valdador.plugin.pluginconfigurationmanager.configuration.definition.file.service.ConfigurationFileService;
import com.valdador.pwfl.administration.configuration.SystemProperties;
import com.valdador.pwfl.security.AuthenticationButton;
import com.valdador.pwfl.security.AuthenticationResult;
import com.valdador.pwfl.security.Authenticator;
import com.valdador.pwfl.security.SSOLogoutStatusCode;
import com.valdador.pwfl.security.SSORedirectType;
import com.valdador.pwfl.security.saml.SamlDecoder;
import com.valdador.pwfl.translation.Translator;
import com.valdador.pwfl.translation.Translators;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AzureAuthenticator implements Authenticator {

    private static final Logger log = LoggerFactory.getLogger(AzureAuthenticator.class);
    /**
     * Fixed name that getName reports for this authenticator.
     */
    private static final String AZURE_NAME = "Azure";
    /**
     * Key of the system property that holds the provider URL the login button posts to.
     */
    private static final String PROVIDER_SSO_URL = "SingleSignURL";
    /**
     * Public so that InitConfigurationProviderImpl checks for and seeds the same configuration
     * file that getCertificateReader reads.
     */
    public static final String ENTITY_DESCRIPTOR_FILE_ID = "Entity Descriptor";

    private static final Translator translator = Translators.get(AzureAuthenticator.class);

    @Autowired
    private SamlRequestGenerator samlRequestGenerator;
    @Autowired
    private ConfigurationFileService fileConfigurationService;
    @Autowired
    private Plugin plugin;

    public String getName() {
        return AZURE_NAME;
    }

    /**
     * Every exception from reading the descriptor or decoding the response is caught and logged,
     * then turned into a failed result with a null user name, so callers only ever get a result
     * object.
     */
    public AuthenticationResult authenticate(HttpServletRequest request) {
        try {
            final String userName = SamlDecoder.decodeUserId(request.getParameter("SAMLResponse"), getCertificateReader());
            return new AuthenticationResult(true, userName);
        } catch (Exception e) {
            log.error("Could not authenticate with Azure.");
            log.error(e.getMessage(), e);
            return new AuthenticationResult(false, null);
        }
    }

    /**
     * The file is copied into a string so that try-with-resources can close the stream before
     * returning; a reader wrapped directly around the stream would already be closed when
     * SamlDecoder used it.
     */
    private Reader getCertificateReader() throws IOException {
        try (InputStream input = fileConfigurationService.readFile(plugin.getKey(), ENTITY_DESCRIPTOR_FILE_ID)) {
            return new StringReader(IOUtils.toString(input));
        }
    }

    public AuthenticationButton authenticationButtonDefinition() {
        final String providerSsoUrl = SystemProperties.getString(PROVIDER_SSO_URL);
        final Map<String, String> postParameters = new HashMap<>();
        // A new request is generated on every call, so its IssueInstant is the time the button was
        // built rather than a cached value.
        try {
            postParameters.put("SAMLRequest", samlRequestGenerator.generateSamlRequest());
        } catch (Exception e) {
            // The error button has only a translated name and red styles, with no URL, redirect
            // type or POST parameters, so it cannot send the user to the provider.
            return AuthenticationButton.builder()
                    .name(translator.getMessage("azure.authenticator.buttonNameError"))
                    .styles(buttonErrorStyles())
                    .build();
        }

        return AuthenticationButton.builder()
                .name(translator.getMessage("azure.authenticator.buttonName"))
                .redirectType(SSORedirectType.POST)
                .url(providerSsoUrl)
                .postParameters(postParameters)
                .styles(buttonStyles())
                .build();
    }

    /**
     * The logout methods from here through sendLogoutRequest either return an empty string or
     * false, or do nothing.
     */
    public String getLogoutRequest(HttpServletRequest request) {
        return "";
    }

    public boolean validLogoutRequest(HttpServletRequest request, HttpServletResponse response, String encodedRequest, String userName) throws Exception {
        return false;
    }

    public String getLogoutResponse(HttpServletRequest request) {
        return "";
    }

    public boolean validLogoutResponse(HttpServletRequest request, HttpServletResponse response, String logoutResponse) throws Exception {
        return false;
    }

    public void sendLogoutResponse(HttpServletRequest request, HttpServletResponse response, String logoutRequest, SSOLogoutStatusCode status) throws Exception {
    }

    public boolean sendLogoutRequest(HttpServletRequest request, HttpServletResponse response, String userName) throws Exception {
        return false;
    }

    public void afterSuccessLogIn(HttpServletRequest request) throws SamlException {
    }

    /**
     * CSS property names mapped to values, which are passed to the button builder as its styles.
     */
    private Map<String, String> buttonStyles() {
        Map<String, String> styles = new HashMap<>();
        styles.put("color", "white");
        styles.put("background", "linear-gradient(#007dc1,#0073b2)");
        styles.put("border-color", "#004b75");
        return styles;
    }

    private Map<String, String> buttonErrorStyles() {
        Map<String, String> styles = new HashMap<>();
        styles.put("color", "white");
        styles.put("background", "linear-gradient(#EB6262,#EF7272)");
        styles.put("border-color", "#FF2D2D");
        return styles;
    }

}
