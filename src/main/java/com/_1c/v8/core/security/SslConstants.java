/*
 * Names of key store formats and a key manager algorithm, passed to the JSSE factory lookups.
 */
package com._1c.v8.core.security;

public final class SslConstants {
	
	public static final String KEYSTORE_JKS = "JKS";
	public static final String KEYSTORE_PKCS12 = "PKCS12";
	public static final String ALGORITHM_SUNX509 = "SunX509";
	
	private SslConstants() {
	}
}
