/*
 * Holds SASL mechanism names as string constants; the private constructor prevents instances.
 */
package com._1c.v8.core.security;

public final class SaslConstants {

	public static final String PLAIN_METHOD = "PLAIN";
	public static final String DIGEST_MD5_METHOD = "DIGEST-MD5";
	public static final String CRAM_MD5_METHOD = "CRAM-MD5";
	public static final String GSSAPI_METHOD = "GSSAPI";
	
	private SaslConstants() {
	}
}
