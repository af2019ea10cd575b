/*
 * Declares a named module that hands out a banner content view.
 */
package com.apps.power.clean.security.master;

public interface BannerContentProvider extends NamedModule {

    BannerContentView getBanner();
}
