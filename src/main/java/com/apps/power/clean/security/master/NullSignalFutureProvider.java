/*
 * Answers both signal requests with ImmediateFutures.of(null), so each future holds null rather
 * than a signal value.
 */
package com.apps.power.clean.security.master;

import javax.annotation.ParametersAreNonnullByDefault;

@KeepAnnotation
@ParametersAreNonnullByDefault
public final class NullSignalFutureProvider implements SignalFutureProvider
{

    @Override
    public final AdFuture<String> getSecondSignal()
    {
        return ImmediateFutures.of(null);
    }

    @Override
    public final AdFuture<String> getSignal()
    {
        return ImmediateFutures.of(null);
    }
}
