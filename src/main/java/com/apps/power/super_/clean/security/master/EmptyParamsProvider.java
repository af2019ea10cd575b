/*
 * Supplies a SignalParamsProvider whose getParams returns an already-completed future holding an
 * empty, immutable map of string parameters.
 */
package com.apps.power.super_.clean.security.master;

import com.apps.power.clean.security.master.KeepAnnotation;
import java.util.Collections;
import java.util.Map;

@KeepAnnotation
public final class EmptyParamsProvider implements SignalParamsProvider {

    @Override
    public final AdFuture<Map<String, String>> getParams() {
        return ImmediateFutures.immediateFuture(Collections.<String, String>emptyMap());
    }
}
