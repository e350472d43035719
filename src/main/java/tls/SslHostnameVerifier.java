/*
 * Checks the host against the session's first peer certificate through CertMatcher.verifyHost and
 * returns true unless an SSLException, including an unverified peer, is thrown. That exception is
 * logged and the method returns false.
 */
package tls;

import app.dispatch.UiHelper;

import logging.Logger;

import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public final class SslHostnameVerifier implements HostnameVerifier {

  @Override
  public final boolean verify(String host, SSLSession sslSession) {
    try {
      final X509Certificate cert = (X509Certificate) sslSession.getPeerCertificates()[0];
      cert.getSubjectDN().getName();

      CertMatcher.verifyHost(host, cert);

      return true;

    } catch (SSLException e) {
      Logger.log("",
          UiHelper.startBuilder("SSLException : ").append(e.getMessage()).toString());
    }
    return false;
  }
}
