package com.apps.power.clean.security.master;

import java.util.Iterator;

/**
 * Continuation of one validity check. If valid it reports the content; if not it asks the next one
 * through the shared iterator.
 */
final class UserPresentPlacementValidityCallback implements UserPresentContent.ValidityCallback {
    final UserPresentPlacement placement;
    final UserPresentContent content;
    final UserPresentPlacement.UserPresentCallback callback;
    final Iterator iterator;

    UserPresentPlacementValidityCallback(UserPresentPlacement placement, UserPresentContent content, UserPresentPlacement.UserPresentCallback callback, Iterator iterator) {
        this.placement = placement;
        this.content = content;
        this.callback = callback;
        this.iterator = iterator;
    }

    @Override
    public final void onValidity(final boolean valid) {
        // The decision runs on the main looper, whatever thread answered.
        placement.handler.post(new Runnable() {
            public void run() {
                new StringBuilder("UserPresentPlacement callbackValid: ").append(content.getContentName()).append(" = ").append(valid);
                if (valid) {
                    callback.onContentValid(content);
                } else if (placement.dispatching && iterator.hasNext()) {
                    UserPresentContent contentX = (UserPresentContent) iterator.next();
                    contentX.checkValid2(new UserPresentPlacementValidityCallback(placement, contentX, callback, iterator));
                }
            }
        });
    }
}
