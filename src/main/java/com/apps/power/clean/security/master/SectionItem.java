package com.apps.power.clean.security.master;

/**
 * The parent of ChildItem rows: a section that groups the rows below it.
 */
public interface SectionItem {
}
