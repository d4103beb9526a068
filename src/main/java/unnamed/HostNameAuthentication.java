package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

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
 * Checks the server's certificate chain against the platform's trusted roots and keeps it on the
 * client's socket, where the https connection checks the host name. No client certificate is sent.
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
				chain[i] = (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(list[i].getEncoded()));
			}

			TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trust.init((KeyStore) null);
			for (TrustManager manager : trust.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					((X509TrustManager) manager).checkServerTrusted(chain, "UNKNOWN");
				}
			}

			this.client.source.peerCertificates = chain;
		} catch (GeneralSecurityException e) {
			throw new TlsFatalAlert(AlertDescription.bad_certificate, e);
		}
	}

	public TlsCredentials getClientCredentials(CertificateRequest request) {
		return null;
	}
}
