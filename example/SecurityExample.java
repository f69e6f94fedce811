/*
 * Builds a TLS context from a PKCS12 keystore file and prints its protocol. It then runs a
 * complete SASL exchange in memory for DIGEST-MD5 and then CRAM-MD5, with a client and a server in
 * one process sharing one callback handler. For each mechanism it prints the authorization ID and
 * the negotiated protection. Finally it rebuilds a throwable from a class name and an optional
 * message through a chain of two resolvers. Arguments are keystore path, password and user, then
 * an optional throwable class and message.
 */
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import javax.net.ssl.SSLContext;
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

import com._1c.v8.core.DefaultThrowableResolver;
import com._1c.v8.core.IThrowableResolver;
import com._1c.v8.core.ThrowableResolverChain;
import com._1c.v8.core.security.SaslConstants;
import com._1c.v8.core.security.SaslProperties;
import com._1c.v8.core.security.SaslQualityOfProtection;
import com._1c.v8.core.security.SimpleSslContextFactory;
import com._1c.v8.core.security.SslConstants;

/**
 * Usage: SecurityExample KEYSTORE PASSWORD USER [THROWABLE-CLASS [MESSAGE]].
 */
public class SecurityExample {

	public static void main(String[] args) throws Exception {
		final String user = args[2];
		final String password = args[1];

		// The single password argument unlocks the keystore and is also the SASL password, so both
		// checks rely on the same secret.
		InputStream keyStore = new FileInputStream(args[0]);
		SSLContext sslContext = new SimpleSslContextFactory(SslConstants.KEYSTORE_PKCS12, SslConstants.ALGORITHM_SUNX509, keyStore, password).createContext();
		// The stream is closed only after the factory has been constructed and createContext has
		// returned.
		keyStore.close();
		System.out.println("TLS: " + sslContext.getProtocol());

		// One handler serves both roles. The client asks for name and password, and the server
		// asks for the password and an authorization decision. Every authorization is approved,
		// and the realm falls back to its default text. Any other callback type throws, which
		// aborts that SASL step.
		CallbackHandler handler = new CallbackHandler() {
			@Override
			public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
				for (Callback callback : callbacks) {
					if (callback instanceof NameCallback) {
						((NameCallback) callback).setName(user);
					} else if (callback instanceof PasswordCallback) {
						((PasswordCallback) callback).setPassword(password.toCharArray());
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
		SaslProperties properties = new SaslProperties("localhost");
		// DIGEST-MD5 is offered integrity protection only, while CRAM-MD5 gets no parameters at
		// all.
		properties.addMechanism(SaslConstants.DIGEST_MD5_METHOD, Collections.singletonMap(Sasl.QOP, SaslQualityOfProtection.INTEGRITY.getValue()), handler);
		properties.addMechanism(SaslConstants.CRAM_MD5_METHOD, null, handler);
		for (String name : properties.getMechanisms()) {
			Map<String, ?> parameters = properties.getParameters(name);
			// Client and server must share the protocol "ldap" and the server name, because
			// DIGEST-MD5 builds its digest URI from both.
			SaslServer server = Sasl.createSaslServer(name, "ldap", properties.getServerName(), parameters, properties.getCallbackHandler(name));
			SaslClient client = Sasl.createSaslClient(new String[] { name }, null, "ldap", properties.getServerName(), parameters, properties.getCallbackHandler(name));
			// Neither mechanism sends an initial response, so the server's first call receives an
			// empty array and answers with its challenge.
			byte[] response = client.hasInitialResponse() ? client.evaluateChallenge(new byte[0]) : new byte[0];
			// For DIGEST-MD5, the server first challenges, then verifies the client reply and
			// returns rspauth, which the client evaluates. For CRAM-MD5, the server completes on
			// the client reply and returns null, so the client is not called again.
			while (!server.isComplete()) {
				byte[] challenge = server.evaluateResponse(response);
				if (challenge != null && !client.isComplete()) {
					response = client.evaluateChallenge(challenge);
				}
			}
			System.out.println(name + ": authenticated " + server.getAuthorizationID() + ", qop " + server.getNegotiatedProperty(Sasl.QOP));
		}

		// The second resolver is consulted only when the first returns null, and it looks classes
		// up through this class's loader.
		IThrowableResolver resolver = new ThrowableResolverChain(new DefaultThrowableResolver(), new DefaultThrowableResolver(SecurityExample.class.getClassLoader()));
		// With no fourth or fifth argument, this asks for java.io.IOException with a null message.
		// Null means no resolver could rebuild it.
		Throwable throwable = resolver.resolveThrowable(args.length > 3 ? args[3] : "java.io.IOException", args.length > 4 ? args[4] : null);
		System.out.println(throwable != null ? resolver.resolveName(throwable) + ": " + throwable.getMessage() : "unresolved");
	}
}
