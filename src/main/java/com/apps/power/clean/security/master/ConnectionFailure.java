/*
 * Immutable pair of a ConnectionResult, checked with Preconditions.checkNotNull, and the error
 * code reported with it.
 */
package com.apps.power.clean.security.master;

import com.google.android.gms.common.ConnectionResult;

final class ConnectionFailure {
    final ConnectionResult connectionResult;
    final int errorCode;

    ConnectionFailure(ConnectionResult connectionResult, int errorCode) {
        Preconditions.checkNotNull(connectionResult);
        this.connectionResult = connectionResult;
        this.errorCode = errorCode;
    }
}
