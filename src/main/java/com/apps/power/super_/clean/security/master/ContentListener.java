/*
 * Empty callback type with no methods, which DoneCardView only stores through setContentListener.
 */
package com.apps.power.super_.clean.security.master;

public interface ContentListener {
}
