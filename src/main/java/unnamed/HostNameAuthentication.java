/*
 * Runs during the handshake. BouncyCastle hands the server chain to notifyServerCertificate, which
 * converts it to JDK certificates, has every platform X509 trust manager check it, and matches the
 * host name with names. Only after both checks pass is the chain stored on the socket. Any failure
 * becomes a bad_certificate alert, which aborts the handshake.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.bouncycastle.crypto.tls.AlertDescription;
import org.bouncycastle.crypto.tls.Certificate;
import org.bouncycastle.crypto.tls.CertificateRequest;
import org.bouncycastle.crypto.tls.TlsAuthentication;
import org.bouncycastle.crypto.tls.TlsCredentials;
import org.bouncycastle.crypto.tls.TlsFatalAlert;

/**
 * Checks the server's certificate chain against the platform's trusted roots and the host name
 * against the first certificate, and keeps the chain on the client's socket. The https connection
 * leaves the host name to the socket, so the check is made here. No client certificate is sent.
 */
class HostNameAuthentication implements TlsAuthentication {

	final HostNameTlsClient client;

	HostNameAuthentication(HostNameTlsClient client) {
		this.client = client;
	}

	public void notifyServerCertificate(Certificate certificate) throws IOException {
		try {
			CertificateFactory factory = CertificateFactory.getInstance("X.509");
			org.bouncycastle.asn1.x509.Certificate[] list = certificate.getCertificateList();
			X509Certificate[] chain = new X509Certificate[list.length];
			for (int i = 0; i < list.length; i++) {
				// Each BouncyCastle certificate is re-encoded and parsed again as a JDK
				// X509Certificate, keeping the chain's order.
				chain[i] = (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(list[i].getEncoded()));
			}

			TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the platform's default trust store.
			trust.init((KeyStore) null);
			for (TrustManager manager : trust.getTrustManagers()) {
				// A failed check throws a GeneralSecurityException, which the catch below turns
				// into the alert.
				if (manager instanceof X509TrustManager) {
					((X509TrustManager) manager).checkServerTrusted(chain, "UNKNOWN");
				}
			}

			// Only the first certificate of the chain, the server's own, is matched against the
			// host.
			if (!names(chain[0], this.client.source.host)) {
				throw new TlsFatalAlert(AlertDescription.bad_certificate);
			}

			// Stored last, so getPeerCertificates keeps throwing until both checks have passed.
			this.client.source.peerCertificates = chain;
		} catch (GeneralSecurityException e) {
			throw new TlsFatalAlert(AlertDescription.bad_certificate, e);
		}
	}

	/**
	 * Whether the certificate lists host among its subject alternative names: a DNS name (where a
	 * leading "*." stands for the first label of host) or an IP address.
	 */
	static boolean names(X509Certificate certificate, String host) throws CertificateParsingException {
		Collection<List<?>> names = certificate.getSubjectAlternativeNames();
		String wanted = host.toLowerCase(Locale.ROOT);
		// A certificate without subject alternative names matches nothing, so its common name is
		// never used.
		for (List<?> name : names == null ? List.<List<?>>of() : names) {
			String value = name.get(1).toString().toLowerCase(Locale.ROOT);
			int type = (Integer) name.get(0);
			// Tag 2 is a DNS name and tag 7 an IP address, compared without regard to case. The
			// pattern "*.b.c" matches "a.b.c" but not "b.c" or "x.a.b.c", because only the first
			// label of host is replaced.
			if ((type == 2 || type == 7) && value.equals(wanted)
					|| type == 2 && value.startsWith("*.") && wanted.indexOf('.') > 0 && wanted.substring(wanted.indexOf('.')).equals(value.substring(1))) {
				return true;
			}
		}

		return false;
	}

	public TlsCredentials getClientCredentials(CertificateRequest request) {
		// Returning null sends no client certificate when the server asks for one.
		return null;
	}
}
