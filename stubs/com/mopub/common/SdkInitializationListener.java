// Stand-in for the MoPub SDK (com.mopub.common.SdkInitializationListener), not the real SDK.
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
