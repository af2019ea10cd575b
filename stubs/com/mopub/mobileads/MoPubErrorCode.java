// Stand-in for the MoPub SDK (com.mopub.mobileads.MoPubErrorCode), not the real SDK.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL, NETWORK_NO_FILL, INTERNAL_ERROR, CANCELLED, UNSPECIFIED
}
