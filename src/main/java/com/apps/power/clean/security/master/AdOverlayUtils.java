package com.apps.power.clean.security.master;

/**
 * Declares no members, so it provides no helper methods.
 */
public final class AdOverlayUtils {

}
