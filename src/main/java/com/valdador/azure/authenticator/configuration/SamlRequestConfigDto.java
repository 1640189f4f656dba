/*
 * Holds the contents of the SAML Request configuration file, which Gson fills in
 * SamlRequestGenerator. By default Gson sets the fields directly and matches them by name, so each
 * capitalised field name must equal its JSON key exactly. A renamed field or key leaves that value
 * null.
 */
package com.valdador.azure.authenticator.configuration;

class SamlRequestConfigDto {

    String ID;
    String Version;
    /**
     * A SimpleDateFormat pattern, not a date; nowDateAsISO applies it to the current time.
     */
    String IssueInstantDateFormat;
    String Issuer;
    String AssertionConsumerServiceURL;
    /**
     * Kept as text; when ForceAuthn or IsPassive is blank, its attribute is left out of the
     * request.
     */
    String ForceAuthn;
    String IsPassive;

    public String getID() {
        return ID;
    }

    public String getVersion() {
        return Version;
    }

    public String getIssueInstantDateFormat() {
        return IssueInstantDateFormat;
    }

    public String getIssuer() {
        return Issuer;
    }

    public String getAssertionConsumerServiceURL() {
        return AssertionConsumerServiceURL;
    }

    public String getForceAuthn() {
        return ForceAuthn;
    }

    public String getIsPassive() {
        return IsPassive;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setVersion(String Version) {
        this.Version = Version;
    }

    public void setIssueInstantDateFormat(String IssueInstantDateFormat) {
        this.IssueInstantDateFormat = IssueInstantDateFormat;
    }

    public void setIssuer(String Issuer) {
        this.Issuer = Issuer;
    }

    public void setAssertionConsumerServiceURL(String AssertionConsumerServiceURL) {
        this.AssertionConsumerServiceURL = AssertionConsumerServiceURL;
    }

    public void setForceAuthn(String ForceAuthn) {
        this.ForceAuthn = ForceAuthn;
    }

    public void setIsPassive(String IsPassive) {
        this.IsPassive = IsPassive;
    }

    /**
     * The no-argument constructor lets Gson create the object before setting its fields.
     */
    public SamlRequestConfigDto() {
    }

}
