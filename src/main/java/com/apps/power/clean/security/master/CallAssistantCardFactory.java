package com.apps.power.clean.security.master;

/**
 * Offers the call reminder issue while the call assistant is enabled and the reminder is off.
 */
public final class CallAssistantCardFactory implements CardFactory {
    @Override
    public final String getName() {
        return "CallAssistant";
    }

    @Override
    public final CardProvider createCard() {
        return new AssistantIssueCard(false);
    }

    @Override
    public final boolean shouldShow() {
        return CallAssistantUtils.isCallAssistantEnabled() && !AssistantIssueCard.isReminderOn(false)
                && ScanSettings.shouldShowIssue("SECURITY_ISSUE_TYPE_CALL_ASSISTANT");
    }
}
