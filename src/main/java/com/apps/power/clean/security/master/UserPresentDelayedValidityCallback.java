package com.apps.power.clean.security.master;

import java.util.Iterator;

/**
 * Continuation of one validity check. If valid it reports the item; if not it asks the next one.
 * The iterator is shared, so each item is asked at most once.
 */
final class UserPresentDelayedValidityCallback implements BoostContentItem.ValidityCallback {
    final UserPresentDelayedManager manager;
    final BoostContentItem item;
    final UserPresentDelayedManager.ValidContentCallback callback;
    final Iterator iterator;

    UserPresentDelayedValidityCallback(UserPresentDelayedManager manager, BoostContentItem item, UserPresentDelayedManager.ValidContentCallback callback, Iterator iterator) {
        this.manager = manager;
        this.item = item;
        this.callback = callback;
        this.iterator = iterator;
    }

    @Override
    public final void onValidity(final boolean valid) {
        new StringBuilder("UserPresentDelayedPlacement checkContentValid() callbackValid() contentName =  ")
                .append(item.getContentName()).append(" isValid = ").append(valid);
        // Posted to the main looper so the iterator and the callback only move there, whatever
        // thread checkValid2 answered on.
        this.manager.handler.post(new Runnable() {
            public void run() {
                if (valid) {
                    callback.onContentChecked(item);
                } else if (manager.active && iterator.hasNext()) {
                    BoostContentItem responseItem = (BoostContentItem) iterator.next();
                    responseItem.checkValid2(new UserPresentDelayedValidityCallback(manager, responseItem, callback, iterator));
                }
            }
        });
    }
}
