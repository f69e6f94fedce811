/*
 * Combines two resolvers by asking the first and asking the second only when the first returns
 * null. Both must be non-null when the chain is built, or an IllegalArgumentException names the
 * missing one.
 */
package com._1c.v8.core;

public class ThrowableResolverChain implements IThrowableResolver {
	
	private final IThrowableResolver first;
	private final IThrowableResolver second;
	
	public ThrowableResolverChain(IThrowableResolver first, IThrowableResolver second) {
		if (first == null) {
			throw new IllegalArgumentException("first");
		}
		if (second == null) {
			throw new IllegalArgumentException("second");
		}
		this.first = first;
		this.second = second;
	}

	@Override
	public String resolveName(Throwable throwable) {
		String name = first.resolveName(throwable);
		return name != null ? name : second.resolveName(throwable);
	}

	@Override
	public Throwable resolveThrowable(String name, String message) {
		Throwable throwable = first.resolveThrowable(name, message);
		// A non-null result from the first resolver wins, even if the second could also resolve
		// the name.
		return throwable != null ? throwable : second.resolveThrowable(name, message);
	}

}
