/*
 * Card contract for the immediate user-present flow: a presence hook plus an asynchronous validity
 * check.
 */
package com.apps.power.clean.security.master;

public interface UserPresentContent extends CardBase {
    void onUserPresent2();

    void checkValid2(final ValidityCallback callback);

    public interface ValidityCallback {
        void onValidity(boolean valid);
    }
}
