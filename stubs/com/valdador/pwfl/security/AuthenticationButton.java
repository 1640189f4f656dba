// Stands in for the host platform's login button that sends the user to a sign-in provider.
package com.valdador.pwfl.security;

import java.util.Map;

public class AuthenticationButton {

    private String name;
    private SSORedirectType redirectType;
    private String url;
    private Map<String, String> postParameters;
    private Map<String, String> styles;

    public static AuthenticationButton builder() {
        return new AuthenticationButton();
    }

    public AuthenticationButton name(String name) {
        this.name = name;
        return this;
    }

    public AuthenticationButton redirectType(SSORedirectType redirectType) {
        this.redirectType = redirectType;
        return this;
    }

    public AuthenticationButton url(String url) {
        this.url = url;
        return this;
    }

    public AuthenticationButton postParameters(Map<String, String> postParameters) {
        this.postParameters = postParameters;
        return this;
    }

    public AuthenticationButton styles(Map<String, String> styles) {
        this.styles = styles;
        return this;
    }

    public AuthenticationButton build() {
        return this;
    }

    public String getName() {
        return name;
    }

    public SSORedirectType getRedirectType() {
        return redirectType;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getPostParameters() {
        return postParameters;
    }

    public Map<String, String> getStyles() {
        return styles;
    }
}
