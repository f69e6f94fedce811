/*
 * Supplies SSL contexts on demand and reports setup failures as GeneralSecurityException.
 */
package com._1c.v8.core.security;

import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;

public interface ISslContextFactory {
	SSLContext createContext() throws GeneralSecurityException;
}
