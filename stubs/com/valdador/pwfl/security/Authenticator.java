// Stands in for the host platform's interface of a sign-in provider.
package com.valdador.pwfl.security;

import com.coveo.saml.SamlException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface Authenticator {

    String getName();

    AuthenticationResult authenticate(HttpServletRequest request);

    AuthenticationButton authenticationButtonDefinition();

    String getLogoutRequest(HttpServletRequest request);

    boolean validLogoutRequest(HttpServletRequest request, HttpServletResponse response, String encodedRequest, String userName) throws Exception;

    String getLogoutResponse(HttpServletRequest request);

    boolean validLogoutResponse(HttpServletRequest request, HttpServletResponse response, String logoutResponse) throws Exception;

    void sendLogoutResponse(HttpServletRequest request, HttpServletResponse response, String logoutRequest, SSOLogoutStatusCode status) throws Exception;

    boolean sendLogoutRequest(HttpServletRequest request, HttpServletResponse response, String userName) throws Exception;

    void afterSuccessLogIn(HttpServletRequest request) throws SamlException;
}
