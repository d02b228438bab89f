// Stand-in for the Moloco SDK's privacy settings, a network the ad adapters start.
package com.moloco.sdk.publisher.privacy;

public final class MolocoPrivacy {
    public static final MolocoPrivacy INSTANCE = new MolocoPrivacy();
    private static volatile PrivacySettings settings = new PrivacySettings(null, null, null);

    private MolocoPrivacy() {
    }

    public PrivacySettings getPrivacySettings() { return settings; }

    public static void setPrivacy(PrivacySettings privacySettings) { settings = privacySettings; }

    public static final class PrivacySettings {
        private final Boolean userConsent;
        private final Boolean ageRestrictedUser;
        private final Boolean doNotSell;

        public PrivacySettings(Boolean userConsent, Boolean ageRestrictedUser, Boolean doNotSell) {
            this.userConsent = userConsent;
            this.ageRestrictedUser = ageRestrictedUser;
            this.doNotSell = doNotSell;
        }

        public Boolean isUserConsent() { return userConsent; }
        public Boolean isAgeRestrictedUser() { return ageRestrictedUser; }
        public Boolean isDoNotSell() { return doNotSell; }
    }
}
