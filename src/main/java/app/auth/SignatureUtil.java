/*
 * Reads the app's own signing certificates from PackageManager and hashes each DER encoding with
 * SHA-1 as uppercase hex. It then puts colons between byte pairs and combines the result with ';'
 * and the package name. getSignatureHashes does this for every certificate and returns null when
 * none can be read. getSignatureHash hashes only the first certificate and falls back to an empty
 * hash on failure.
 */
package app.auth;

import common.CodecRegistry;
import util.StringUtil;

import android.content.Context;
import android.content.pm.Signature;

import java.security.cert.X509Certificate;

/**
 * Get the signature of this application package
 * */
public final class SignatureUtil {

    /**
     * Get the all signatures of this application package
     * */
    public static String[] getSignatureHashes(Context context) {
        String packageName = context.getPackageName();
        String[] hashes = null;
        String[] strArray;
        try {
            Signature[] signatures;
            // From API 28 (P), signingInfo is used. With several signers, the current APK signers
            // are taken; with one signer, its certificate history is taken. Older releases use the
            // GET_SIGNATURES array.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                if (context.getPackageManager().getPackageInfo(packageName, android.content.pm.PackageManager.GET_SIGNING_CERTIFICATES).signingInfo.hasMultipleSigners()) {
                    signatures = context.getPackageManager().getPackageInfo(packageName, android.content.pm.PackageManager.GET_SIGNING_CERTIFICATES).signingInfo.getApkContentsSigners();
                } else {
                    signatures = context.getPackageManager().getPackageInfo(packageName, android.content.pm.PackageManager.GET_SIGNING_CERTIFICATES).signingInfo.getSigningCertificateHistory();
                }
            } else {
                signatures = context.getPackageManager().getPackageInfo(packageName, android.content.pm.PackageManager.GET_SIGNATURES).signatures;
            }

            // A null or empty signature array leaves strArray null, so nothing is formatted and
            // the method returns null.
            if (signatures != null && signatures.length > 0) {
                strArray = new String[signatures.length];
                try {
                    for (int i = 0; i < signatures.length; i++) {
                        // Each Signature holds DER certificate bytes. They are parsed back into an
                        // X509Certificate so that getCertSha1 can hash its encoded form.
                        java.security.cert.CertificateFactory cf = java.security.cert.CertificateFactory.getInstance("X.509");

                        java.io.ByteArrayInputStream byteStream = new java.io.ByteArrayInputStream(signatures[i].toByteArray());

                        X509Certificate cert = (X509Certificate) cf.generateCertificate(byteStream);

                        strArray[i] = getCertSha1(cert);
                    }
                } catch (java.security.cert.CertificateException
                        | java.lang.NullPointerException e) {
                    // the hashes computed before the failure are kept
                }
            } else {
                strArray = null;
            }
        } catch (android.content.pm.PackageManager.NameNotFoundException
                | java.lang.NullPointerException e) {
            // An unknown package name or a null on the lookup path also ends in a null return.
            strArray = null;
        }

        // insert ':' between every two hex digits
        String[] formatted = null;
        if (strArray != null && strArray.length > 0) {
            formatted = new String[strArray.length];

            for (int i = 0; i < strArray.length; i++) {
                java.lang.StringBuffer sb = new java.lang.StringBuffer();

                for (int j = 0; j < strArray[i].length(); j++) {
                    sb.append(strArray[i].charAt(j));
                    // A colon follows each odd index except the last, so "ABCD" becomes "AB:CD". A
                    // 40-digit SHA-1 hex string gives 20 pairs joined by 19 colons.
                    if (j > 0 && j % 2 == 1 && j < strArray[i].length() - 1) {
                        sb.append(":");
                    }
                }
                formatted[i] = sb.toString();
            }
        }

        if (formatted != null && formatted.length > 0) {
            hashes = new String[formatted.length];
            for (int i = 0; i < formatted.length; i++) {
                // Each entry is built by StringUtil.appendSignature from a fresh builder, the
                // colon form, ';' and the package name. The array keeps certificate order.
                hashes[i] = StringUtil.appendSignature(new StringBuilder(), formatted[i], ";", packageName);
            }
        }
        return hashes;
    }

    /**
     * Returns the SHA-1 of the certificate's DER encoding as 40 uppercase hex digits with no
     * separators, or null when the certificate cannot be encoded.
     */
    public static String getCertSha1(X509Certificate certificate) {
        try {
            byte[] encoded = certificate.getEncoded();
            java.security.MessageDigest md = null;
            String str = "SHA1";
            try {
                md = java.security.MessageDigest.getInstance(str);
            } catch (java.security.NoSuchAlgorithmException e) {
            }

            byte[] digest = md.digest(encoded);

            char[] hexString = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (int i = 0; i < digest.length; i++) {
                // Masking before shifting keeps sign extension out. Byte 0xF3 is -13: (-13 & 240)
                // >> 4 = 15 gives 'F', and -13 & 15 = 3 gives '3'.
                builder.append(hexString[(digest[i] & 240) >> 4]);
                builder.append(hexString[digest[i] & 15]);
            }

            return builder.toString();
        } catch (java.security.cert.CertificateEncodingException e) {
            return null;
        }
    }

    /**
     * Only signatures[0] is hashed, so with several certificates the result reflects just the
     * first one in the array returned by PackageManager.
     */
    public static String getSignatureHash(Context context) {
        String packageName = context.getPackageName();
        String sigString = "";
        try {
            Signature[] signatures;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                if (context.getPackageManager().getPackageInfo(packageName, android.content.pm.PackageManager.GET_SIGNING_CERTIFICATES).signingInfo.hasMultipleSigners()) {
                    signatures = context.getPackageManager().getPackageInfo(packageName, android.content.pm.PackageManager.GET_SIGNING_CERTIFICATES).signingInfo.getApkContentsSigners();
                } else {
                    signatures = context.getPackageManager().getPackageInfo(packageName, android.content.pm.PackageManager.GET_SIGNING_CERTIFICATES).signingInfo.getSigningCertificateHistory();
                }
            } else {
                signatures = context.getPackageManager().getPackageInfo(packageName, android.content.pm.PackageManager.GET_SIGNATURES).signatures;
            }
            java.security.cert.CertificateFactory cf = java.security.cert.CertificateFactory.getInstance("X.509");

            java.io.ByteArrayInputStream byteStream = new java.io.ByteArrayInputStream(signatures[0].toByteArray());

            X509Certificate cert = (X509Certificate) cf.generateCertificate(byteStream);

            sigString = getCertSha1(cert);
        } catch (android.content.pm.PackageManager.NameNotFoundException
                | java.security.cert.CertificateException
                | java.lang.NullPointerException e) {
            // an empty hash is used
        }

        java.lang.StringBuffer sb = new java.lang.StringBuffer();

        // sigString is null when getCertSha1 hits an encoding error. In that case, as with the
        // empty fallback, nothing is formatted and an empty hash goes to join.
        if (sigString != null) {
            for (int i = 0; i < sigString.length(); i++) {
                sb.append(sigString.charAt(i));
                if (i > 0 && i % 2 == 1 && i < sigString.length() - 1) {
                    sb.append(":");
                }
            }
        }

        // CodecRegistry.join combines the colon-formatted hash, ';' and the package name, the same
        // three parts getSignatureHashes passes to StringUtil.appendSignature.
        return CodecRegistry.join(sb.toString(), ";", packageName);
    }
}
