/*
 * Declares an empty final class with no fields or methods.
 */
package com.apps.power.clean.security.master;

public final class EmptyAdsHelper
{
}
