// Stands in for the host platform's status codes of a single logout; the plugin uses none.
package com.valdador.pwfl.security;

public enum SSOLogoutStatusCode {
}
