/*
 * Collects the SASL mechanisms offered for one server name. Each mechanism is keyed by its name
 * and carries a parameter map and a callback handler. Looking up a name that was never added
 * returns null rather than throwing.
 */
package com._1c.v8.core.security;

import java.util.HashMap;
import java.util.Map;

import javax.security.auth.callback.CallbackHandler;

public final class SaslProperties {
	
	private final String serverName;
	private final Map<String, Attributes> mechanisms =  new HashMap<String, Attributes>();
	
	public SaslProperties(String serverName) {
		this.serverName = serverName;
	}
	
	/**
	 * The names follow HashMap iteration order, not the order of the addMechanism calls.
	 */
	public String[] getMechanisms() {
		String[] result = new String[mechanisms.size()];
		int idx = 0;
		for (String key : mechanisms.keySet()) {
			result[idx++] = key; 
		}
		return result;
	}
	
	public String getServerName() {
		return serverName;
	}
	
	public Attributes getAttributes(String name) {
		return mechanisms.get(name);
	}
	
	public Map<String, ?> getParameters(String name) {
		Attributes attributes = mechanisms.get(name);
		return attributes != null ? attributes.getParameters() : null;
	}
	
	public CallbackHandler getCallbackHandler(String name) {
		Attributes attributes = mechanisms.get(name);
		return attributes != null ? attributes.getCallbackHandler() : null;
	}
	
	/**
	 * Adding a name a second time replaces its earlier parameters and handler.
	 */
	public void addMechanism(String name, Map<String, ?> parameters, CallbackHandler callbackHandler) {
		mechanisms.put(name, new Attributes(parameters, callbackHandler));
	}
	
	/**
	 * Holds one mechanism's parameter map and callback handler, either of which may be null.
	 */
	public static class Attributes {
		
		private final Map<String, ?> parameters;
		private final CallbackHandler callbackHandler;
		
		public Attributes(Map<String, ?> parameters, CallbackHandler callbackHandler) {
			this.parameters = parameters;
			this.callbackHandler = callbackHandler;
		}
		
		public Map<String, ?> getParameters() {
			return parameters;
		}
		
		public CallbackHandler getCallbackHandler() {
			return callbackHandler;
		}
	}
}
