/*
 * Builds a TLS context from the bundled test keystore and completes a loopback handshake against
 * itself, checking the server certificate subject. A second test checks that a wrong keystore
 * password throws IOException from the factory constructor alone.
 */
package com._1c.v8.core.security;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.junit.Test;

public class SimpleSslContextFactoryTest {

	private static ISslContextFactory factory(String password) throws Exception {
		return new SimpleSslContextFactory(SslConstants.KEYSTORE_PKCS12, SslConstants.ALGORITHM_SUNX509, SimpleSslContextFactoryTest.class.getResourceAsStream("/keystore.p12"), password);
	}

	@Test
	public void contextHandshakesWithItselfOverLoopback() throws Exception {
		SSLContext context = factory("changeit").createContext();
		// Port 0 picks a free port, and the backlog of 1 suffices for the single client on
		// loopback.
		final ServerSocket server = context.getServerSocketFactory().createServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Socket socket = server.accept();
					// The read blocks until the client closes, keeping the server side alive
					// through the handshake.
					socket.getInputStream().read();
					socket.close();
				} catch (IOException e) {
					// The client's assertions report a failed handshake.
				}
			}
		});
		acceptor.start();
		SSLSocket client = (SSLSocket) context.getSocketFactory().createSocket(InetAddress.getLoopbackAddress(), server.getLocalPort());
		client.startHandshake();
		// Both ends use one context, so the client sees the keystore's own certificate subject.
		assertEquals("CN=localhost", client.getSession().getPeerPrincipal().getName());
		client.close();
		// The join comes after the client closes, so the acceptor's read has returned.
		acceptor.join();
		server.close();
	}

	@Test(expected = IOException.class)
	public void wrongPasswordFails() throws Exception {
		factory("wrong");
	}
}
