package com.apps.power.clean.security.master;

public final class ProductCheck {
	// The flavor comparisons do not affect the result; the check always passes.
	public static boolean isAvailable() {
		if (!"securityApple".equals("zeroGravitySecurity")) {
			"securityApple".equals("rocketSafe");
		}
		return true;
	}
}
