/*
 * Maps a throwable to its class name and rebuilds a throwable from a class name and message by
 * reflection. Classes are loaded through a given class loader, or through this class's own loader
 * by default. A failed rebuild is logged as a warning and returns null, which lets a resolver
 * chain fall through to its second resolver.
 */
package com._1c.v8.core;

import java.lang.reflect.Constructor;
import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DefaultThrowableResolver implements IThrowableResolver {
	
	private static final Logger LOGGER = Logger.getLogger(DefaultThrowableResolver.class.getName());
	private final ClassLoader classLoader;
	
	public DefaultThrowableResolver() {
		this.classLoader = DefaultThrowableResolver.class.getClassLoader();
	}
	
	public DefaultThrowableResolver(ClassLoader classLoader) {
		this.classLoader = classLoader;
	}
	
	@Override
	public String resolveName(Throwable throwable) {
		return throwable.getClass().getName();
	}
	
	@Override
	public Throwable resolveThrowable(String name, String message) {
		Throwable throwable = null;
		try {
			@SuppressWarnings("rawtypes")
			Class clazz = classLoader.loadClass(name).asSubclass(Throwable.class);
			// A null message uses the no-argument constructor. Any other message needs a public
			// String constructor, or the rebuild fails and is logged.
			if (message == null) {
				throwable = (Throwable) clazz.newInstance();
			} else {
				@SuppressWarnings("unchecked")
				Constructor<?> ctor = clazz.getConstructor(String.class);
				throwable = (Throwable) ctor.newInstance(message);						
			}				
		} catch (Exception e) {
			DefaultThrowableResolver.LOGGER.log(Level.WARNING, MessageFormat.format("Unresolved throwable: ''{0}'' with message: ''{1}''", name, message), e);
		}
		return throwable;
	}

}
