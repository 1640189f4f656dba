// Stands in for the host platform's SAML decoder; saml-client does the checking.
package com.valdador.pwfl.security.saml;

import com.coveo.saml.SamlClient;
import com.coveo.saml.SamlException;

import java.io.Reader;

public class SamlDecoder {

    private static final String RELYING_PARTY_IDENTIFIER = "azure-authenticator";

    /**
     * Checks the response's signature against the certificate in the entity descriptor, its issuer
     * and its assertion's time window, and returns the assertion's NameID.
     */
    public static String decodeUserId(String samlResponse, Reader entityDescriptor) throws SamlException {
        return SamlClient.fromMetadata(RELYING_PARTY_IDENTIFIER, null, entityDescriptor)
                .decodeAndValidateSamlResponse(samlResponse, "POST")
                .getNameID();
    }
}
