/*
 * Listener for the full-screen native ad whose shown and clicked callbacks do nothing; it keeps a
 * reference to the activity.
 */
package com.apps.power.clean.security.master;

final class NoopEntranceListener implements AdPresenter.Listener {
    final CardListDoneActivity activity;

    NoopEntranceListener(CardListDoneActivity cardListDoneActivity) {
        activity = cardListDoneActivity;
    }

    @Override
    public void onAdShown() {

    }

    @Override
    public void onAdClicked() {

    }
}
