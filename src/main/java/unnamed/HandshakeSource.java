/*
 * Wraps a connected plain socket in TLS. The first call to startHandshake, or the first stream
 * request, runs the handshake once through HostNameTlsClient, marks the socket handshaken and
 * tells the listeners. After that, reads and writes go through TlsClientProtocol's streams, while
 * address, port and timeout calls go to the plain socket. getSession builds a fresh view over
 * fields shared on this object, so values stored through one session show through all of them.
 * Only client mode without client authentication is accepted.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.security.Principal;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSessionContext;
import javax.net.ssl.SSLSocket;

import org.bouncycastle.crypto.tls.TlsClientProtocol;

/**
 * A TLS client socket over a plain socket, with the handshake and records done by BouncyCastle's
 * TlsClientProtocol. host is the server name sent in the handshake (SNI); the server's
 * certificates, checked by HostNameAuthentication, are reported through getSession.
 */
public class HandshakeSource extends SSLSocket {

	final Socket socket;
	final String host;
	final boolean autoClose;
	final TlsClientProtocol tlsClientProtocol;
	final List listeners = new ArrayList();
	X509Certificate[] peerCertificates;
	boolean handshaken;
	/**
	 * Reported as both the creation time and the last access time of every session view.
	 */
	final long creationTime = System.currentTimeMillis();
	final HashMap sessionValues = new HashMap();

	HandshakeSource(Socket socket, String host, boolean autoClose) throws IOException {
		this.socket = socket;
		this.host = host;
		this.autoClose = autoClose;
		// The plain socket's streams are taken here, so that socket must already be connected when
		// this is built.
		this.tlsClientProtocol = new TlsClientProtocol(socket.getInputStream(), socket.getOutputStream(), new SecureRandom());
	}

	@Override
	public synchronized void startHandshake() throws IOException {
		// Synchronized so that two threads asking for streams at once cannot both connect. If
		// connect throws, handshaken stays false and no listener is told.
		if (!this.handshaken) {
			this.tlsClientProtocol.connect(new HostNameTlsClient(this));
			this.handshaken = true;
			// The flag is set before listeners run, so a session they read reports itself valid.
			this.onHandshake();
		}
	}

	/**
	 * Tells the registered listeners that the handshake is complete.
	 */
	void onHandshake() {
		HandshakeCompletedEvent event = new HandshakeCompletedEvent(this, this.getSession());
		for (Object listener : this.listeners) {
			((HandshakeCompletedListener) listener).handshakeCompleted(event);
		}
	}

	/**
	 * Closes the TLS connection and the socket under it.
	 */
	void dispose() throws IOException {
		this.tlsClientProtocol.close();
		// With autoClose false the plain socket stays open for its owner to close.
		if (this.autoClose) {
			this.socket.close();
		}
	}

	@Override
	public InputStream getInputStream() throws IOException {
		// Opening either stream runs the handshake first, so callers need not call startHandshake
		// themselves.
		this.startHandshake();
		return this.tlsClientProtocol.getInputStream();
	}

	@Override
	public OutputStream getOutputStream() throws IOException {
		this.startHandshake();
		return this.tlsClientProtocol.getOutputStream();
	}

	@Override
	public synchronized void close() throws IOException {
		this.dispose();
	}

	@Override
	public boolean isClosed() {
		return this.tlsClientProtocol.isClosed();
	}

	@Override
	public boolean isConnected() {
		return this.socket.isConnected();
	}

	@Override
	public InetAddress getInetAddress() {
		return this.socket.getInetAddress();
	}

	@Override
	public int getPort() {
		return this.socket.getPort();
	}

	@Override
	public void setSoTimeout(int timeout) throws SocketException {
		this.socket.setSoTimeout(timeout);
	}

	@Override
	public int getSoTimeout() throws SocketException {
		return this.socket.getSoTimeout();
	}

	@Override
	public void setTcpNoDelay(boolean on) throws SocketException {
		this.socket.setTcpNoDelay(on);
	}

	@Override
	public String[] getSupportedCipherSuites() {
		return SocketFactoryHolder.instance.getSupportedCipherSuites();
	}

	@Override
	public String[] getEnabledCipherSuites() {
		return SocketFactoryHolder.instance.getDefaultCipherSuites();
	}

	/**
	 * Accepted and ignored, as setEnabledProtocols: the handshake offers BouncyCastle's own suites
	 * and protocol version. The https connection sets both before every handshake.
	 */
	@Override
	public void setEnabledCipherSuites(String[] suites) {
	}

	@Override
	public String[] getSupportedProtocols() {
		return new String[] {"TLSv1.2"};
	}

	@Override
	public String[] getEnabledProtocols() {
		return this.getSupportedProtocols();
	}

	@Override
	public void setEnabledProtocols(String[] protocols) {
	}

	@Override
	public void addHandshakeCompletedListener(HandshakeCompletedListener listener) {
		this.listeners.add(listener);
	}

	@Override
	public void removeHandshakeCompletedListener(HandshakeCompletedListener listener) {
		this.listeners.remove(listener);
	}

	@Override
	public void setUseClientMode(boolean mode) {
		// Server mode is refused; true is accepted and changes nothing.
		if (!mode) {
			throw new IllegalArgumentException();
		}
	}

	@Override
	public boolean getUseClientMode() {
		return true;
	}

	@Override
	public void setNeedClientAuth(boolean need) {
		if (need) {
			throw new UnsupportedOperationException();
		}
	}

	@Override
	public boolean getNeedClientAuth() {
		// Always false, because want is the negation of client mode, which is always true.
		return this.getWantClientAuth();
	}

	@Override
	public void setWantClientAuth(boolean want) {
		if (want) {
			throw new UnsupportedOperationException();
		}
	}

	@Override
	public boolean getWantClientAuth() {
		return !this.getUseClientMode();
	}

	@Override
	public void setEnableSessionCreation(boolean flag) {
		if (!flag) {
			throw new UnsupportedOperationException();
		}
	}

	@Override
	public boolean getEnableSessionCreation() {
		return this.getUseClientMode();
	}

	@Override
	public SSLSession getSession() {
		// Each call returns a new object, but all of them read and write this socket's fields.
		final HandshakeSource source = this;
		return new SSLSession() {
			public byte[] getId() {
				// The session id is the host name's bytes in the platform default charset.
				return source.host.getBytes();
			}

			public SSLSessionContext getSessionContext() {
				return null;
			}

			public long getCreationTime() {
				return source.creationTime;
			}

			public long getLastAccessedTime() {
				return source.creationTime;
			}

			public void invalidate() {
				// Invalidating only clears the stored values; the session stays valid while the
				// socket is handshaken and open.
				source.sessionValues.clear();
			}

			public boolean isValid() {
				return source.handshaken && !source.isClosed();
			}

			public void putValue(String name, Object value) {
				source.sessionValues.put(name, value);
			}

			public Object getValue(String name) {
				return source.sessionValues.get(name);
			}

			public void removeValue(String name) {
				source.sessionValues.remove(name);
			}

			public String[] getValueNames() {
				return (String[]) source.sessionValues.keySet().toArray(new String[0]);
			}

			public Certificate[] getPeerCertificates() throws SSLPeerUnverifiedException {
				if (source.peerCertificates == null) {
					throw new SSLPeerUnverifiedException(source.host);
				}

				// A clone is returned so that callers cannot replace entries in the stored chain.
				return source.peerCertificates.clone();
			}

			public Certificate[] getLocalCertificates() {
				return null;
			}

			@SuppressWarnings("removal")
			public javax.security.cert.X509Certificate[] getPeerCertificateChain() throws SSLPeerUnverifiedException {
				throw new UnsupportedOperationException();
			}

			public Principal getPeerPrincipal() throws SSLPeerUnverifiedException {
				// Entry 0 is the server's own certificate, the one whose host name was checked;
				// this throws before the chain is stored.
				return ((X509Certificate) this.getPeerCertificates()[0]).getSubjectX500Principal();
			}

			public Principal getLocalPrincipal() {
				return null;
			}

			public String getCipherSuite() {
				return "TLS_NULL_WITH_NULL_NULL";
			}

			public String getProtocol() {
				return "TLSv1.2";
			}

			public String getPeerHost() {
				return source.host;
			}

			public int getPeerPort() {
				return source.getPort();
			}

			public int getPacketBufferSize() {
				// The application size is the TLS maximum record plaintext of 16384 bytes; the
				// packet size adds 2048 bytes for record overhead.
				return 16384 + 2048;
			}

			public int getApplicationBufferSize() {
				return 16384;
			}
		};
	}
}
