/*
 * Builds the SAML AuthnRequest that the login button posts to the identity provider. Each call to
 * generateSamlRequest rereads the SAML Request JSON file through getSamlRequestProperties and
 * assembles the XML as a string. It adds optional attributes only when they have a value, stamps
 * IssueInstant with the current UTC time and returns the result Base64-encoded. Exceptions from
 * reading, parsing or formatting propagate to AzureAuthenticator, which shows its error button.
 */
package com.valdador.azure.authenticator.configuration;

import com.google.gson.Gson;
import com.valdador.plugin.framework.Plugin;
import com.valdador.plugin.pluginconfigurationmanager.configuration.definition.file.service.ConfigurationFileService;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SamlRequestGenerator {

    /**
     * Public ID shared with InitConfigurationProviderImpl, so the template it seeds is the file
     * read here.
     */
    public static final String SAML_REQUEST_CONFIG_FILE_ID = "SAML Request";

    private final Gson gson = new Gson();

    @Autowired
    private ConfigurationFileService fileConfigurationService;
    @Autowired
    private Plugin plugin;

    public String generateSamlRequest() throws IOException {
        SamlRequestConfigDto samlRequestConfigDto = getSamlRequestProperties();
        StringBuilder samlRequest = new StringBuilder()
                .append("<samlp:AuthnRequest")
                .append(" ID=\"")
                .append(samlRequestConfigDto.getID())
                .append("\"")
                .append(" Version=\"")
                .append(samlRequestConfigDto.getVersion())
                .append("\"")
                .append(" IssueInstant=\"")
                .append(nowDateAsISO(samlRequestConfigDto.getIssueInstantDateFormat()))
                .append("\"");

        // Each optional attribute is added only if it is non-blank: for example, ForceAuthn set to
        // true adds ForceAuthn="true", while an empty or all-space value adds nothing.
        if (StringUtils.isNotBlank(samlRequestConfigDto.getAssertionConsumerServiceURL())) {
            samlRequest.append(" AssertionConsumerServiceURL=\"").append(samlRequestConfigDto.getAssertionConsumerServiceURL()).append("\"");
        }
        if (StringUtils.isNotBlank(samlRequestConfigDto.getForceAuthn())) {
            samlRequest.append(" ForceAuthn=\"").append(samlRequestConfigDto.getForceAuthn()).append("\"");
        }
        if (StringUtils.isNotBlank(samlRequestConfigDto.getIsPassive())) {
            samlRequest.append(" IsPassive=\"").append(samlRequestConfigDto.getIsPassive()).append("\"");
        }

        samlRequest.append(" xmlns:saml=\"urn:oasis:names:tc:SAML:2.0:assertion\"")
                .append(" xmlns:samlp=\"urn:oasis:names:tc:SAML:2.0:protocol\">")
                .append(" <Issuer xmlns=\"urn:oasis:names:tc:SAML:2.0:assertion\">")
                .append(samlRequestConfigDto.getIssuer())
                .append("</Issuer>")
                .append(" </samlp:AuthnRequest>");
        // The request is Base64-encoded so it can be sent as the SAMLRequest form parameter of the
        // POST.
        return Base64.encodeBase64String(samlRequest.toString().getBytes());
    }

    private SamlRequestConfigDto getSamlRequestProperties() throws IOException {
        final String samlRequestProperties;
        // The stream is read fully and closed before Gson parses the text.
        try (InputStream input = fileConfigurationService.readFile(plugin.getKey(), SAML_REQUEST_CONFIG_FILE_ID)) {
            samlRequestProperties = IOUtils.toString(input);
        }
        return gson.fromJson(samlRequestProperties, SamlRequestConfigDto.class);
    }

    /**
     * A new SimpleDateFormat is created on each call because the class is not thread-safe. A
     * malformed pattern makes its constructor throw IllegalArgumentException, which the button
     * code catches as an Exception.
     */
    private String nowDateAsISO(String dateFormat) {
        TimeZone tz = TimeZone.getTimeZone("UTC");
        DateFormat df = new SimpleDateFormat(dateFormat);
        df.setTimeZone(tz);
        return df.format(new Date());
    }

}
