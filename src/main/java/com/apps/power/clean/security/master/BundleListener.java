/*
 * Defines a callback that receives a Bundle of data.
 */
package com.apps.power.clean.security.master;

import android.os.Bundle;

public interface BundleListener
{
    void receiveBundle(Bundle data);
}
