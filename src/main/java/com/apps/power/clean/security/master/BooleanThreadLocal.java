/*
 * Per-thread flag whose value is false until that thread sets it.
 */
package com.apps.power.clean.security.master;

public final class BooleanThreadLocal extends ThreadLocal {
	@Override
	protected final Object initialValue() {
		return false;
	}
}
