package com.apps.power.clean.security.master;

/**
 * Offers the message reminder issue while the call assistant is enabled and the reminder is off.
 */
public final class MessageAssistantCardFactory implements CardFactory {
    @Override
    public final String getName() {
        return "MessageAssistant";
    }

    @Override
    public final CardProvider createCard() {
        return new AssistantIssueCard(true);
    }

    @Override
    public final boolean shouldShow() {
        return CallAssistantUtils.isCallAssistantEnabled() && !AssistantIssueCard.isReminderOn(true)
                && ScanSettings.shouldShowIssue("SECURITY_ISSUE_TYPE_MESSAGE_ASSISTANT");
    }
}
