package com.valdador.azure.authenticator;

import com.google.gson.JsonParser;
import com.valdador.plugin.framework.PluginHost;
import com.valdador.plugin.pluginconfigurationmanager.configuration.definition.file.graphicschema.ConfigurationFileGraphicSchemaProvider;
import com.valdador.plugin.pluginconfigurationmanager.configuration.definition.file.initconfiguration.InitConfigurationDto;
import com.valdador.plugin.pluginconfigurationmanager.configuration.definition.file.initconfiguration.InitConfigurationProvider;
import com.valdador.plugin.pluginconfigurationmanager.configuration.definition.file.model.FileType;
import com.valdador.plugin.pluginconfigurationmanager.configuration.definition.file.service.ConfigurationFileService;
import com.valdador.pwfl.security.AuthenticationButton;
import com.valdador.pwfl.security.AuthenticationResult;
import com.valdador.pwfl.security.Authenticator;
import com.valdador.pwfl.security.SSORedirectType;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringWriter;
import java.nio.file.Path;
import java.security.Key;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Base64;
import java.util.List;

import javax.xml.crypto.XMLStructure;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class AzureAuthenticatorTest {

    /**
     * TemporaryFolder gives each test a new, empty directory, so the store starts with no files
     * and seeding writes both defaults every time.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private AnnotationConfigApplicationContext context;
    private List<InitConfigurationDto> seeded;
    private Authenticator authenticator;

    /**
     * Seeding has to come after loading, since the provider it asks lives in the context, and both
     * run before each test so that read and save always find the two files.
     */
    @Before
    public void loadAndSeed() throws Exception {
        context = PluginHost.load(folder.getRoot());
        authenticator = context.getBean(Authenticator.class);
        seeded = PluginHost.seed(context);
    }

    @Test
    public void seedsOnlyMissingFilesFromTheResources() throws Exception {
        // The provider lists the JSON request file first and the XML descriptor second, and these
        // index-based checks rely on that order.
        assertEquals("SAML Request", seeded.get(0).getFileId());
        assertEquals(FileType.JSON, seeded.get(0).getFileType());
        assertEquals("Entity Descriptor", seeded.get(1).getFileId());
        assertEquals(FileType.XML, seeded.get(1).getFileType());
        assertEquals(IOUtils.resourceToString("/samlRequestProperties.json", UTF_8), read("SAML Request"));
        assertEquals(IOUtils.resourceToString("/entityDescriptor.xml", UTF_8), read("Entity Descriptor"));
        // Once both files are stored, a second call returns an empty list, so the provider offers
        // only files the store still lacks.
        assertEquals(List.of(), context.getBean(InitConfigurationProvider.class).getInitConfigurations());
    }

    @Test
    public void schemaNamesEachKeyOfTheSamlRequestFile() throws Exception {
        // The schema's "properties" object must name exactly the top-level keys of the seeded
        // request file, no more and no fewer.
        String schema = IOUtils.toString(context.getBean(ConfigurationFileGraphicSchemaProvider.class).readSchema(), UTF_8);
        assertEquals(JsonParser.parseString(read("SAML Request")).getAsJsonObject().keySet(),
                JsonParser.parseString(schema).getAsJsonObject().getAsJsonObject("properties").keySet());
    }

    @Test
    public void buttonPostsAnAuthnRequestBuiltFromTheFile() throws Exception {
        System.setProperty("SingleSignURL", "https://idp.test/saml2");
        AuthenticationButton button = authenticator.authenticationButtonDefinition();
        assertEquals("Sign in with Azure", button.getName());
        assertEquals(SSORedirectType.POST, button.getRedirectType());
        assertEquals("https://idp.test/saml2", button.getUrl());
        Element request = authnRequest();
        assertEquals("AuthnRequest", request.getLocalName());
        assertEquals("_azure_authenticator_request", request.getAttribute("ID"));
        assertEquals("2.0", request.getAttribute("Version"));
        // The whole text content of the request, trimmed, equals the issuer value, so the request
        // carries no other text.
        assertEquals("your-application-identifier", request.getTextContent().trim());
        // Parsing and then reformatting with this pattern must give back the same string, so
        // IssueInstant has whole seconds and ends in a literal Z; a value with fractional seconds
        // makes parse throw at the dot.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        String issueInstant = request.getAttribute("IssueInstant");
        assertEquals(issueInstant, format.format(format.parse(issueInstant)));

        // These replacements only take effect while the seeded file writes the empty values
        // exactly as "ForceAuthn": "" and "IsPassive": "". The assertions below show that a set
        // value becomes an attribute, while a value of only a space leaves the attribute out.
        save("SAML Request", read("SAML Request").replace("\"ForceAuthn\": \"\"", "\"ForceAuthn\": \"true\"")
                .replace("\"IsPassive\": \"\"", "\"IsPassive\": \" \""));
        request = authnRequest();
        assertEquals("true", request.getAttribute("ForceAuthn"));
        assertFalse(request.hasAttribute("IsPassive"));

        // An empty request file leaves the plugin unconfigured: the button gets a fixed name and
        // no URL, redirect type or post parameters.
        save("SAML Request", "");
        button = authenticator.authenticationButtonDefinition();
        assertEquals("Azure sign-in is not configured", button.getName());
        assertNull(button.getUrl());
        assertNull(button.getRedirectType());
        assertNull(button.getPostParameters());
    }

    @Test
    public void signsInOnlyWithAResponseSignedByTheDescriptorsCertificate() throws Exception {
        String keyStore = folder.getRoot() + "/idp.p12";
        // Runs the JDK's keytool to create an RSA key pair under alias idp in a key store file in
        // the temporary folder. waitFor makes sure the file is written before it is opened.
        new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair", "-alias", "idp",
                "-keyalg", "RSA", "-dname", "CN=idp", "-storepass", "secret", "-keystore", keyStore).start().waitFor();
        KeyStore store = KeyStore.getInstance(new File(keyStore), "secret".toCharArray());
        // The certificate's encoded bytes, in Base64, replace the placeholder in the descriptor,
        // so the plugin checks responses against this key.
        String certificate = Base64.getEncoder().encodeToString(store.getCertificate("idp").getEncoded());
        save("Entity Descriptor", read("Entity Descriptor").replace("your-signing-certificate", certificate));
        String response = signedResponse(store.getKey("idp", "secret".toCharArray()));

        // The same signed response must pass unchanged. It must fail once its NameID is changed
        // after signing, because the digest no longer matches, and it must fail when no
        // SAMLResponse parameter is sent; each failure gives no user name.
        assertSignIn(true, "alice@example.com", response);
        assertSignIn(false, null, response.replace("alice@", "mallory@"));
        assertSignIn(false, null, null);
    }

    /**
     * Posts the response Base64-encoded as the SAMLResponse parameter, as an identity provider
     * would, and leaves the parameter out when response is null.
     */
    private void assertSignIn(boolean authenticated, String userName, String response) {
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/");
        if (response != null) {
            request.setParameter("SAMLResponse", Base64.getEncoder().encodeToString(response.getBytes(UTF_8)));
        }
        AuthenticationResult result = authenticator.authenticate(request);
        assertEquals(authenticated, result.isAuthenticated());
        assertEquals(userName, result.getUserName());
    }

    private String signedResponse(Key key) throws Exception {
        // IssueInstant and NotBefore are set a minute in the past and NotOnOrAfter five minutes
        // ahead, so the check, made moments later, falls inside the validity window.
        String now = "\"" + Instant.now().minusSeconds(60) + "\"";
        String issuer = "<saml:Issuer>https://sts.windows.net/your-tenant-id/</saml:Issuer>";
        // The markup has no whitespace between elements, and the child navigation below relies on
        // that.
        Document document = parse("<samlp:Response xmlns:samlp=\"urn:oasis:names:tc:SAML:2.0:protocol\""
                + " xmlns:saml=\"urn:oasis:names:tc:SAML:2.0:assertion\" ID=\"_response\" Version=\"2.0\" IssueInstant=" + now + ">"
                + issuer + "<samlp:Status><samlp:StatusCode Value=\"urn:oasis:names:tc:SAML:2.0:status:Success\"/></samlp:Status>"
                + "<saml:Assertion ID=\"_assertion\" Version=\"2.0\" IssueInstant=" + now + ">" + issuer
                + "<saml:Subject><saml:NameID>alice@example.com</saml:NameID></saml:Subject>"
                + "<saml:Conditions NotBefore=" + now + " NotOnOrAfter=\"" + Instant.now().plusSeconds(300) + "\"/>"
                + "</saml:Assertion></samlp:Response>");
        // Without whitespace nodes, the last child of the Response is the Assertion. Marking its
        // ID as an ID attribute lets the signer resolve the "#_assertion" reference.
        Element assertion = (Element) document.getDocumentElement().getLastChild();
        assertion.setIdAttribute("ID", true);
        XMLSignatureFactory signatures = XMLSignatureFactory.getInstance("DOM");
        // Signs only the assertion with RSA-SHA256 and an enveloped SHA-256 reference under
        // exclusive canonicalization. The signature is inserted before the assertion's second
        // child, which places it right after the Issuer and before the Subject.
        signatures.newXMLSignature(signatures.newSignedInfo(
                signatures.newCanonicalizationMethod(CanonicalizationMethod.EXCLUSIVE, (XMLStructure) null),
                signatures.newSignatureMethod(SignatureMethod.RSA_SHA256, null),
                List.of(signatures.newReference("#_assertion", signatures.newDigestMethod(DigestMethod.SHA256, null),
                        List.of(signatures.newTransform(Transform.ENVELOPED, (XMLStructure) null),
                                signatures.newTransform(CanonicalizationMethod.EXCLUSIVE, (XMLStructure) null)), null, null))), null)
                .sign(new DOMSignContext(key, assertion, assertion.getFirstChild().getNextSibling()));
        StringWriter xml = new StringWriter();
        // An identity transform writes the signed DOM back out as text.
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(xml));
        return xml.toString();
    }

    private Element authnRequest() throws Exception {
        // The SAMLRequest post parameter holds the AuthnRequest XML in Base64.
        String request = authenticator.authenticationButtonDefinition().getPostParameters().get("SAMLRequest");
        return parse(new String(Base64.getDecoder().decode(request), UTF_8)).getDocumentElement();
    }

    private Document parse(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed for getLocalName to return "AuthnRequest" rather than
        // null.
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(UTF_8)));
    }

    private String read(String fileId) throws Exception {
        // Files are kept under the plugin's key and read as UTF-8.
        return IOUtils.toString(context.getBean(ConfigurationFileService.class).readFile(PluginHost.PLUGIN_KEY, fileId), UTF_8);
    }

    private void save(String fileId, String content) throws Exception {
        // Saving replaces the stored file, so the next authenticator call sees the new content.
        context.getBean(ConfigurationFileService.class).saveFile(PluginHost.PLUGIN_KEY, fileId, IOUtils.toInputStream(content, UTF_8));
    }
}
