// Stands in for the host platform's ways of sending the user to a sign-in provider.
package com.valdador.pwfl.security;

public enum SSORedirectType {
    POST
}
