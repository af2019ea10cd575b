package com.apps.power.clean.security.master;

/**
 * Told when the user acts on a content view; the argument names the content. It is the
 * CardListener of the content views.
 */
public interface ContentCallback extends CardListener {
}
