/*
 * Builds TLS contexts from one key store that supplies both the local keys and the trusted
 * certificates. The key store is loaded and both factories are set up once in the constructor.
 * Each createContext call then makes a fresh context from them.
 */
package com._1c.v8.core.security;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class SimpleSslContextFactory implements ISslContextFactory {

	private final KeyManagerFactory keyManagerFactory;
	private final TrustManagerFactory trustManagerFactory;
	
	
	public SimpleSslContextFactory(String keyStoreFormat, String keyAlgorithm, InputStream keyStoreStream, String keyStorePasswd)
		throws GeneralSecurityException, IOException {
		
		KeyStore ks = KeyStore.getInstance(keyStoreFormat);
		ks.load(keyStoreStream, keyStorePasswd.toCharArray());
		
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(keyAlgorithm);
		kmf.init(ks, keyStorePasswd.toCharArray());
		this.keyManagerFactory = kmf;
		
		// The key algorithm name is reused here, so it must also be valid for the trust manager
		// factory.
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(keyAlgorithm);
		tmf.init(ks);
		this.trustManagerFactory = tmf;
	}

	@Override
	public SSLContext createContext() throws GeneralSecurityException {
		SSLContext sslContext = SSLContext.getInstance("TLS");
		// A null SecureRandom makes the provider use its default source of randomness.
		sslContext.init(this.keyManagerFactory.getKeyManagers(), this.trustManagerFactory.getTrustManagers(), null);
		return sslContext;
	}	
}
