// Stands in for the host platform's SAML decoder; saml-client checks the signature, issuer and time window.
package com.valdador.pwfl.security.saml;

import com.coveo.saml.SamlClient;
import com.coveo.saml.SamlException;

import java.io.Reader;

public class SamlDecoder {

    public static String decodeUserId(String samlResponse, Reader entityDescriptor) throws SamlException {
        return SamlClient.fromMetadata("azure-authenticator", null, entityDescriptor)
                .decodeAndValidateSamlResponse(samlResponse, "POST")
                .getNameID();
    }
}
