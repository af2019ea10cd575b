/*
 * Declares a marker binder interface with no methods of its own.
 */
package com.apps.power.clean.security.master;

import android.os.IInterface;

public interface CertificateMarker extends IInterface
{
}
