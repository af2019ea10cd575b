// Stand-in for the MoPub SDK (com.mopub.common.privacy.PersonalInfoManager), not the real SDK.
package com.mopub.common.privacy;

public class PersonalInfoManager {
    private volatile boolean consentGranted;

    public void grantConsent() {
        consentGranted = true;
    }

    public void revokeConsent() {
        consentGranted = false;
    }

    public boolean canCollectPersonalInformation() {
        return consentGranted;
    }
}
