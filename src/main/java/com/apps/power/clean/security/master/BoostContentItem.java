/*
 * Card contract for the delayed user-present flow: a presence hook plus an asynchronous validity
 * check.
 */
package com.apps.power.clean.security.master;

public interface BoostContentItem extends CardBase {
    void onUserPresent();

    void checkValid2(final ValidityCallback callback);

    public interface ValidityCallback {
        void onValidity(boolean valid);
    }
}
