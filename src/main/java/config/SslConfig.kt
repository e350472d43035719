package config

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

/**
 * The TLS setup of a Retrofit client: the socket factory with the trust manager it was made from,
 * and, when given, the check of the server's host name against its certificate.
 */
class SslConfig(
    val sslSocketFactory: SSLSocketFactory,
    val trustManager: X509TrustManager,
    val hostnameVerifier: HostnameVerifier? = null,
)
