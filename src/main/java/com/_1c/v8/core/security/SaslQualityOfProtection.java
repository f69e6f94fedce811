/*
 * Lists the SASL quality-of-protection levels, each with the token string used in SASL
 * negotiation.
 */
package com._1c.v8.core.security;

public enum SaslQualityOfProtection {

	AUTHENTICATION("auth"),
	INTEGRITY("auth-int"),
	PRIVACY("auth-conf");
	
	private SaslQualityOfProtection(String qop) {
		this.qop = qop;
	}
	
	public final String qop;
	
	public String getValue() {
		return this.qop;
	}
}
