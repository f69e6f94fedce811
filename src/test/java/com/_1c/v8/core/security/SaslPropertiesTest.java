/*
 * Checks that the parameters and handler stored in SaslProperties are enough to drive a real
 * DIGEST-MD5 exchange that negotiates integrity. Also checks that adding a mechanism again
 * replaces its entry rather than duplicating it. Lookups for a mechanism never added return null.
 */
package com._1c.v8.core.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.sasl.AuthorizeCallback;
import javax.security.sasl.RealmCallback;
import javax.security.sasl.Sasl;
import javax.security.sasl.SaslClient;
import javax.security.sasl.SaslServer;

import org.junit.Test;

public class SaslPropertiesTest {

	/**
	 * Shared by client and server. It authenticates as alice with a fixed password, approves every
	 * authorization, and accepts the default realm.
	 */
	private final CallbackHandler handler = new CallbackHandler() {
		@Override
		public void handle(Callback[] callbacks) throws UnsupportedCallbackException {
			for (Callback callback : callbacks) {
				if (callback instanceof NameCallback) {
					((NameCallback) callback).setName("alice");
				} else if (callback instanceof PasswordCallback) {
					((PasswordCallback) callback).setPassword("secret".toCharArray());
				} else if (callback instanceof RealmCallback) {
					((RealmCallback) callback).setText(((RealmCallback) callback).getDefaultText());
				} else if (callback instanceof AuthorizeCallback) {
					((AuthorizeCallback) callback).setAuthorized(true);
				} else {
					throw new UnsupportedCallbackException(callback);
				}
			}
		}
	};

	@Test
	public void digestMd5ExchangeNegotiatesIntegrity() throws Exception {
		SaslProperties properties = new SaslProperties("localhost");
		String name = SaslConstants.DIGEST_MD5_METHOD;
		properties.addMechanism(name, Collections.singletonMap(Sasl.QOP, SaslQualityOfProtection.INTEGRITY.getValue()), handler);
		SaslServer server = Sasl.createSaslServer(name, "ldap", properties.getServerName(), properties.getParameters(name), properties.getCallbackHandler(name));
		SaslClient client = Sasl.createSaslClient(new String[] { name }, null, "ldap", properties.getServerName(), properties.getParameters(name), properties.getCallbackHandler(name));
		// DIGEST-MD5 has no initial response, so the server starts from an empty array and returns
		// its digest challenge.
		byte[] challenge = server.evaluateResponse(new byte[0]);
		// The client answers the challenge. The server verifies the answer and returns rspauth,
		// completing on its side.
		challenge = server.evaluateResponse(client.evaluateChallenge(challenge));
		// The client checks rspauth, which is what completes the client side.
		client.evaluateChallenge(challenge);
		assertTrue(server.isComplete() && client.isComplete());
		assertEquals("alice", server.getAuthorizationID());
		// Integrity was the only protection level offered to either side, so the server must
		// report auth-int.
		assertEquals("auth-int", server.getNegotiatedProperty(Sasl.QOP));
	}

	@Test
	public void mechanismsAreReplacedAndUnknownOnesAreNull() {
		SaslProperties properties = new SaslProperties("localhost");
		// The first entry carries parameters but a null handler. The second call overwrites both
		// values for the same name.
		properties.addMechanism(SaslConstants.PLAIN_METHOD, Collections.singletonMap(Sasl.QOP, "auth"), null);
		properties.addMechanism(SaslConstants.PLAIN_METHOD, null, handler);
		// Only one name is listed after two additions.
		assertArrayEquals(new String[] { SaslConstants.PLAIN_METHOD }, properties.getMechanisms());
		// The replacement stored null parameters, not the earlier QOP map.
		assertNull(properties.getParameters(SaslConstants.PLAIN_METHOD));
		assertSame(handler, properties.getCallbackHandler(SaslConstants.PLAIN_METHOD));
		assertNull(properties.getParameters(SaslConstants.GSSAPI_METHOD));
		assertNull(properties.getCallbackHandler(SaslConstants.GSSAPI_METHOD));
	}
}
