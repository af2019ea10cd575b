package com.apps.power.clean.security.master;

/**
 * Accepts values.
 *
 * @param <T> the type of object to accept
 */
public interface ValueConsumer<T>
{
    /**
     * Receives one value; what is done with it is up to the implementation.
     */
    void accept(T argument);
}
