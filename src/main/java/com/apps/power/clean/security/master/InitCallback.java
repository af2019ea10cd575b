package com.apps.power.clean.security.master;

/**
 * Told when the KitRuntime has started all its modules, or failed to.
 */
public interface InitCallback {
    InitCallback NONE = new InitCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onFailure(Exception e) {
        }
    };

    void onSuccess();

    void onFailure(Exception e);
}
