/*
 * Content entry for the message assistant: isAvailable is always false, and getPlacement builds a
 * new MessageAssistantLauncher for "DonePage" on each call.
 */
package com.apps.power.clean.security.master;

public final class MessageAssistantContentCreator implements ContentCreator {
    @Override
    public final boolean isAvailable() {
        return false;
    }

    @Override
    public final String getName() {
        return "MessageAssistant";
    }

    @Override
    public final ContentPlacement getPlacement() {
        return new MessageAssistantLauncher("DonePage");
    }
}
