/*
 * Callback that receives a network status value.
 */
package com.apps.power.clean.security.master;

interface NetworkStatusCallback {

    void onResult(NetworkState.Status networkStatus);
}
