package com.apps.power.clean.security.master;

import java.io.InputStream;

/**
 * @param <T> the type of value returned from this parser
 */
@Deprecated
public interface StreamParser<T>
{
    T parseStream(InputStream in);
    /**
     * Returns a value without reading any stream.
     */
    T createDefault();
}
