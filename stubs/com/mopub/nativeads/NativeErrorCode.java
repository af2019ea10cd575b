// Stand-in for the MoPub SDK (com.mopub.nativeads.NativeErrorCode), not the real SDK.
package com.mopub.nativeads;

public enum NativeErrorCode {
    NETWORK_NO_FILL, UNSPECIFIED
}
