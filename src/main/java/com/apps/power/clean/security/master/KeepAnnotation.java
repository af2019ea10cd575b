package com.apps.power.clean.security.master;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks classes that are reached by reflection or by name, so a shrinker must keep them.
 */
@Retention(RetentionPolicy.CLASS)
public @interface KeepAnnotation {
}
