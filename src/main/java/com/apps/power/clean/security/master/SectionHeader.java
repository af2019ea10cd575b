package com.apps.power.clean.security.master;

/**
 * A header row of FlexibleAdapter. SectionableItem rows point at the header they sit under.
 */
public interface SectionHeader {
}
