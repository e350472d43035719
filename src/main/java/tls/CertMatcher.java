package tls;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLException;

/**
 * Checks a host name against the names a server certificate is issued for (its subject
 * alternative names): DNS names for a host name, IP addresses for an address. A DNS name may start
 * with one wildcard label, "*.example.com", which stands for exactly one label.
 */
public final class CertMatcher {
    private static final int ALT_DNS_NAME = 2;
    private static final int ALT_IPA_NAME = 7;

    private CertMatcher() {
    }

    /** Throws SSLException when host is not among the certificate's names. */
    public static void verifyHost(String host, X509Certificate certificate) throws SSLException {
        if (!matches(host, certificate)) {
            throw new SSLException("Hostname " + host + " not verified: certificate names "
                    + altNames(certificate, ALT_DNS_NAME) + altNames(certificate, ALT_IPA_NAME));
        }
    }

    private static boolean matches(String host, X509Certificate certificate) {
        if (host == null || host.isEmpty()) {
            return false;
        }
        if (isIpAddress(host)) {
            for (String ip : altNames(certificate, ALT_IPA_NAME)) {
                if (host.equalsIgnoreCase(ip)) {
                    return true;
                }
            }
            return false;
        }
        String name = host.toLowerCase(Locale.US);
        for (String pattern : altNames(certificate, ALT_DNS_NAME)) {
            if (matchesName(name, pattern.toLowerCase(Locale.US))) {
                return true;
            }
        }
        return false;
    }

    private static boolean matchesName(String host, String pattern) {
        // A trailing dot makes a name absolute; "example.com." and "example.com" are one host.
        if (host.endsWith(".")) {
            host = host.substring(0, host.length() - 1);
        }
        if (pattern.endsWith(".")) {
            pattern = pattern.substring(0, pattern.length() - 1);
        }
        if (host.isEmpty() || pattern.isEmpty()) {
            return false;
        }
        if (!pattern.contains("*")) {
            return host.equals(pattern);
        }
        // Only "*." as the whole first label, above at least two more labels.
        if (!pattern.startsWith("*.") || pattern.indexOf('*', 1) != -1
                || pattern.indexOf('.', 2) == -1) {
            return false;
        }
        String suffix = pattern.substring(1);
        if (!host.endsWith(suffix)) {
            return false;
        }
        String label = host.substring(0, host.length() - suffix.length());
        return !label.isEmpty() && label.indexOf('.') == -1;
    }

    private static boolean isIpAddress(String host) {
        return host.matches("[0-9.]+") || host.contains(":");
    }

    private static List<String> altNames(X509Certificate certificate, int type) {
        List<String> result = new ArrayList<>();
        try {
            Collection<List<?>> names = certificate.getSubjectAlternativeNames();
            if (names == null) {
                return result;
            }
            for (List<?> entry : names) {
                if (entry != null && entry.size() >= 2 && entry.get(0) instanceof Integer
                        && (Integer) entry.get(0) == type && entry.get(1) instanceof String) {
                    result.add((String) entry.get(1));
                }
            }
        } catch (CertificateParsingException e) {
            return result;
        }
        return result;
    }
}
