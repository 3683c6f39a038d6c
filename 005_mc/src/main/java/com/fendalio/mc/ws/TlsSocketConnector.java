/*
 * Wraps the SSL server socket factory built by Jetty's SslSocketConnector so that each socket it
 * creates has its enabled protocols replaced by the result of Node.getEnabledProtocols. The cipher
 * suite queries pass straight through to the wrapped factory. Each createServerSocket overload
 * delegates first and filters the result before returning it.
 */
package com.fendalio.mc.ws;

import com.fendalio.asn.Node;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;

import org.mortbay.jetty.security.SslSocketConnector;

/**
 * SslSocketConnector whose server sockets have their enabled protocols
 * filtered.
 * <p>
 * It applies the {@link Node#getEnabledProtocols(int, String[])} method to
 * the enabled protocols of the created SSLServerSockets.
 */
public class TlsSocketConnector extends SslSocketConnector {
	
	@Override
	protected SSLServerSocketFactory createFactory() throws Exception {		
		// Jetty uses the returned factory, so every listening socket passes through the wrapper.
		return new TlsServerSocketFactory(super.createFactory());
	}	
	
	private class TlsServerSocketFactory extends SSLServerSocketFactory {
		private final SSLServerSocketFactory delegate;
		
		public TlsServerSocketFactory(SSLServerSocketFactory delegate) {
			this.delegate = delegate;
		}
		@Override
		public String[] getDefaultCipherSuites() {
			return delegate.getDefaultCipherSuites();
		}
			
		@Override
		public String[] getSupportedCipherSuites() {
			return delegate.getSupportedCipherSuites();
		}
		
		@Override
		public ServerSocket createServerSocket() throws IOException {
			// This socket is not yet bound, so getLocalPort returns -1 and Node receives -1 rather
			// than a real port.
			final SSLServerSocket socket = (SSLServerSocket) delegate.createServerSocket();
			return setEnabledProtocols(socket);
		}

		@Override
		public ServerSocket createServerSocket(int port) throws IOException {
			// The socket is already bound here, so Node sees the actual listening port, such as
			// 9443.
			final SSLServerSocket socket = (SSLServerSocket) delegate.createServerSocket(port);
			return setEnabledProtocols(socket);
		}

		@Override
		public ServerSocket createServerSocket(int port, int backlog) throws IOException {
			final SSLServerSocket socket = (SSLServerSocket) delegate.createServerSocket(port, backlog);
			return setEnabledProtocols(socket);
		}
		
		@Override
		public ServerSocket createServerSocket(int port, int backlog, InetAddress bindAddress)
				throws IOException {
			final SSLServerSocket socket =
					(SSLServerSocket) delegate.createServerSocket(port, backlog, bindAddress);
			return setEnabledProtocols(socket);
		}
			
		private SSLServerSocket setEnabledProtocols(SSLServerSocket socket) {
			// The socket's current protocols are passed in, and the returned array becomes its new
			// enabled set.
			socket.setEnabledProtocols(Node.getEnabledProtocols(socket.getLocalPort(),
					socket.getEnabledProtocols()));
			return socket;
		}		
	}
}
