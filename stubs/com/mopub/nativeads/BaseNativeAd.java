// Stand-in for the MoPub SDK (com.mopub.nativeads.BaseNativeAd), not the real SDK.
package com.mopub.nativeads;

public abstract class BaseNativeAd {
}
