// Stands in for the host platform's login button that sends the user to a sign-in provider.
package com.valdador.pwfl.security;

import java.util.Map;

public class AuthenticationButton {

    private String name;
    private SSORedirectType redirectType;
    private String url;
    private Map<String, String> postParameters;
    private Map<String, String> styles;

    public static Builder builder() {
        return new Builder();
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

    public static class Builder {

        private final AuthenticationButton button = new AuthenticationButton();

        public Builder name(String name) {
            button.name = name;
            return this;
        }

        public Builder redirectType(SSORedirectType redirectType) {
            button.redirectType = redirectType;
            return this;
        }

        public Builder url(String url) {
            button.url = url;
            return this;
        }

        public Builder postParameters(Map<String, String> postParameters) {
            button.postParameters = postParameters;
            return this;
        }

        public Builder styles(Map<String, String> styles) {
            button.styles = styles;
            return this;
        }

        public AuthenticationButton build() {
            return button;
        }
    }
}
