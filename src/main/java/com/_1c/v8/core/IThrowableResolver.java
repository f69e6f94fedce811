/*
 * Contract for turning a throwable into a name and back again.
 */
package com._1c.v8.core;

public interface IThrowableResolver {
	
	String resolveName(Throwable throwable);
	
	Throwable resolveThrowable(String name, String message);

}
