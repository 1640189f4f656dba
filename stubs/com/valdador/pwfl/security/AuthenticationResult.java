// Stands in for the host platform's outcome of a sign-in.
package com.valdador.pwfl.security;

public class AuthenticationResult {

    private final boolean authenticated;
    private final String userName;

    public AuthenticationResult(boolean authenticated, String userName) {
        this.authenticated = authenticated;
        this.userName = userName;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    public String getUserName() {
        return userName;
    }
}
