/*
 * Questions about cipher suites go to the platform's default factory, while sockets come from one
 * place: every createSocket overload ends in the four-argument one, which makes sure the plain
 * socket is connected and wraps it, with the host name, in a HandshakeSource. The address-based
 * overloads first open a new connected socket and pass autoClose true, so closing the wrapper also
 * closes that socket.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocketFactory;

/**
 * The TLS socket factory that HttpFetcher installs on its https connections: each socket runs the
 * handshake through BouncyCastle (HostNameTlsClient) over a plain socket.
 */
public class SocketFactoryHolder extends SSLSocketFactory {

	static SocketFactoryHolder instance;

	final SSLSocketFactory platform = (SSLSocketFactory) SSLSocketFactory.getDefault();

	@Override
	public String[] getDefaultCipherSuites() {
		return this.platform.getDefaultCipherSuites();
	}

	@Override
	public String[] getSupportedCipherSuites() {
		return this.platform.getSupportedCipherSuites();
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		if (socket == null) {
			socket = new Socket(host, port);
		}

		// A socket passed in unconnected is connected here, so the handshake always starts on a
		// live stream.
		if (!socket.isConnected()) {
			socket.connect(new java.net.InetSocketAddress(host, port));
		}

		return new HandshakeSource(socket, host, autoClose);
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException {
		return this.createSocket(new Socket(host, port), host, port, true);
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
		return this.createSocket(new Socket(host, port, localAddress, localPort), host, port, true);
	}

	@Override
	public Socket createSocket(InetAddress address, int port) throws IOException {
		// The host name is taken from the address, which may mean a reverse lookup, because the
		// wrapper needs a name rather than an address.
		return this.createSocket(new Socket(address, port), address.getHostName(), port, true);
	}

	@Override
	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
		return this.createSocket(new Socket(address, port, localAddress, localPort), address.getHostName(), port, true);
	}
}
