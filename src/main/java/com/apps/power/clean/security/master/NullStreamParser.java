package com.apps.power.clean.security.master;

import java.io.InputStream;

/**
 * Always returns null from the parse stream and create default methods.
 */
public final class NullStreamParser implements StreamParser
{
    /**
     * Never reads the stream, so it stays with the caller.
     */
    @Override
    public final Object parseStream(InputStream in)
    {
        return null;
    }

    @Override
    public final Object createDefault()
    {
        return null;
    }
}
