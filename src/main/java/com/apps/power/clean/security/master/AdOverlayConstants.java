package com.apps.power.clean.security.master;

/**
 * Declares no members, so it holds no constants or state.
 */
public final class AdOverlayConstants {

}
