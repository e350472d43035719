/*
 * Checks CertMatcher.verifyHost against one fixed certificate, whose names are listed in the
 * comment on PEM. A host passes when verifyHost returns without throwing, which happens when the
 * host matches one of the alternative names; otherwise it is refused with SSLException.
 */
package tls;

import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLException;

import org.junit.Test;

public class CertMatcherTest {

    /** Subject CN=wrong.example.net; alternative names *.example.com, api.example.org, 127.0.0.1. */
    private static final String PEM =
            "-----BEGIN CERTIFICATE-----\n" +
            "MIIBwzCCAWigAwIBAgIUUqJNNEEeoD2r0xAySdwansQMjI0wCgYIKoZIzj0EAwIw\n" +
            "HDEaMBgGA1UEAwwRd3JvbmcuZXhhbXBsZS5uZXQwIBcNMjYxMjE2MTkyMTUwWhgP\n" +
            "MjEyNjExMjIxOTIxNTBaMBwxGjAYBgNVBAMMEXdyb25nLmV4YW1wbGUubmV0MFkw\n" +
            "EwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAE9IxG+YFwvA4aak6GV6N+wd+ZRQlwTWEg\n" +
            "jtKeJKaTl045rrxw0zZRT43rBOnlqcpHD0ajETlCglDnfymhG534e6OBhTCBgjAd\n" +
            "BgNVHQ4EFgQUCw5IX5K0OMIcKZ4RvcMwejE0jDswHwYDVR0jBBgwFoAUCw5IX5K0\n" +
            "OMIcKZ4RvcMwejE0jDswDwYDVR0TAQH/BAUwAwEB/zAvBgNVHREEKDAmgg0qLmV4\n" +
            "YW1wbGUuY29tgg9hcGkuZXhhbXBsZS5vcmeHBH8AAAEwCgYIKoZIzj0EAwIDSQAw\n" +
            "RgIhANcKzU1BbB0Kq7U7M+Q88ZAIB9b5ul68LA0rXjmlikIbAiEAgUW39kkKHaux\n" +
            "FcubLp4jpF2MEDnVWqs7X+WB+EDMuJE=\n" +
            "-----END CERTIFICATE-----\n" +
            "";

    /**
     * Parses the PEM text with the standard X.509 CertificateFactory; PEM is plain ASCII, so
     * US_ASCII bytes are enough.
     */
    private static X509Certificate certificate() throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(
                new ByteArrayInputStream(PEM.getBytes(StandardCharsets.US_ASCII)));
    }

    @Test
    public void hostNamedByTheCertificatePasses() throws Exception {
        X509Certificate cert = certificate();
        CertMatcher.verifyHost("api.example.org", cert);
        // The upper-case form with a trailing dot also passes, so case and one final dot are
        // ignored.
        CertMatcher.verifyHost("API.Example.ORG.", cert);
        CertMatcher.verifyHost("www.example.com", cert);
        CertMatcher.verifyHost("127.0.0.1", cert);
    }

    @Test
    public void otherHostsAreRefused() throws Exception {
        X509Certificate cert = certificate();
        // The wildcard stands for one label only, never none or two.
        assertThrows(SSLException.class, () -> CertMatcher.verifyHost("example.com", cert));
        assertThrows(SSLException.class, () -> CertMatcher.verifyHost("a.b.example.com", cert));
        // The wildcard belongs to example.com only, and api.example.org matches exactly, so
        // another label under example.org fails.
        assertThrows(SSLException.class, () -> CertMatcher.verifyHost("www.example.org", cert));
        // The subject's common name is not one of the names checked.
        assertThrows(SSLException.class, () -> CertMatcher.verifyHost("wrong.example.net", cert));
        // IP addresses must match exactly; the certificate lists only 127.0.0.1.
        assertThrows(SSLException.class, () -> CertMatcher.verifyHost("127.0.0.2", cert));
    }
}
