package com.apps.power.clean.security.master;

/**
 * A row that sits under a SectionHeader.
 */
public interface SectionableItem {

    void setHeader(SectionHeader header);

    SectionHeader getHeader();
}
