/*
 * Checks two behaviours of DefaultThrowableResolver. It maps a throwable to its class name and
 * rebuilds throwables from a name and message. It returns null for unknown classes, for
 * non-Throwable classes, and when no matching constructor exists for the given message. The tests
 * also check that ThrowableResolverChain falls back in order and rejects null members.
 */
package com._1c.v8.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.EmptyStackException;

import org.junit.Test;

public class ThrowableResolverTest {

	/**
	 * The counter rises on every construction. This lets a test prove the resolver never
	 * instantiates a class that is not a Throwable, even when the class has a String constructor.
	 */
	public static class NotThrowable {
		static int created;

		public NotThrowable(String message) {
			created++;
		}
	}

	@Test
	public void defaultResolverMapsNamesAndRebuildsThrowables() {
		IThrowableResolver resolver = new DefaultThrowableResolver();
		assertEquals("java.lang.IllegalStateException", resolver.resolveName(new IllegalStateException()));
		Throwable throwable = resolver.resolveThrowable("java.lang.IllegalStateException", "boom");
		assertTrue(throwable instanceof IllegalStateException);
		assertEquals("boom", throwable.getMessage());
		// EmptyStackException has only a no-argument constructor, and a null message lets the
		// resolver use it.
		assertTrue(resolver.resolveThrowable("java.util.EmptyStackException", null) instanceof EmptyStackException);
	}

	@Test
	public void defaultResolverReturnsNullWhenUnresolved() {
		IThrowableResolver resolver = new DefaultThrowableResolver();
		assertNull(resolver.resolveThrowable("com._1c.v8.core.NoSuchThrowable", "boom"));
		// String exists and takes a String, yet it is not a Throwable.
		assertNull(resolver.resolveThrowable("java.lang.String", "boom"));
		assertNull(resolver.resolveThrowable(NotThrowable.class.getName(), "boom"));
		// Zero shows the type was rejected before any constructor ran.
		assertEquals(0, NotThrowable.created);
		// The same class fails once a message is given, because there is no String constructor to
		// carry it.
		assertNull(resolver.resolveThrowable("java.util.EmptyStackException", "boom"));
	}

	@Test
	public void chainAsksSecondOnlyWhenFirstReturnsNull() {
		IThrowableResolver first = new IThrowableResolver() {
			@Override
			public String resolveName(Throwable throwable) {
				return throwable instanceof IllegalStateException ? "state" : null;
			}

			@Override
			public Throwable resolveThrowable(String name, String message) {
				return "java.io.IOException".equals(name) ? new IllegalStateException(message) : null;
			}
		};
		IThrowableResolver chain = new ThrowableResolverChain(first, new DefaultThrowableResolver());
		assertEquals("state", chain.resolveName(new IllegalStateException()));
		// The first resolver returns null for IOException, so the default resolver supplies the
		// class name.
		assertEquals("java.io.IOException", chain.resolveName(new IOException()));
		// The first resolver answers here, so the default resolver never builds a real
		// IOException.
		assertTrue(chain.resolveThrowable("java.io.IOException", "boom") instanceof IllegalStateException);
		Throwable throwable = chain.resolveThrowable("java.lang.IllegalArgumentException", "boom");
		assertTrue(throwable instanceof IllegalArgumentException);
		assertEquals("boom", throwable.getMessage());
	}

	@Test
	public void chainRequiresBothResolvers() {
		try {
			// Each null argument is rejected with an IllegalArgumentException whose message names
			// the parameter.
			new ThrowableResolverChain(null, new DefaultThrowableResolver());
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("first", e.getMessage());
		}
		try {
			new ThrowableResolverChain(new DefaultThrowableResolver(), null);
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("second", e.getMessage());
		}
	}
}
