// Stand-in for the MoPub SDK (com.mopub.nativeads.RequestParameters), not the real SDK.
package com.mopub.nativeads;

import java.util.EnumSet;

public class RequestParameters {
    public enum NativeAdAsset {
        TITLE, TEXT, ICON_IMAGE, MAIN_IMAGE, CALL_TO_ACTION_TEXT, STAR_RATING
    }

    private final String keywords;
    private final EnumSet<NativeAdAsset> desiredAssets;

    RequestParameters(Builder builder) {
        this.keywords = builder.keywords;
        this.desiredAssets = builder.desiredAssets;
    }

    public String getKeywords() {
        return keywords;
    }

    public static final class Builder {
        private String keywords;
        private EnumSet<NativeAdAsset> desiredAssets;

        public Builder keywords(String keywords) {
            this.keywords = keywords;
            return this;
        }

        public Builder desiredAssets(EnumSet<NativeAdAsset> desiredAssets) {
            this.desiredAssets = desiredAssets;
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(this);
        }
    }
}
