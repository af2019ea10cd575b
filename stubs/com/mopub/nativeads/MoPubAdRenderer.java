// Stand-in for the MoPub SDK (com.mopub.nativeads.MoPubAdRenderer), not the real SDK.
package com.mopub.nativeads;

public interface MoPubAdRenderer {
}
