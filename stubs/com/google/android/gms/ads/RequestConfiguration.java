// Google Mobile Ads stand-in: the global request settings (test devices, child treatment,
// personalization state).
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the SDK's class, this has no max ad content rating setting and no child-directed tag
 * constants.
 */
public class RequestConfiguration {
    public enum PublisherPrivacyPersonalizationState { DEFAULT, ENABLED, DISABLED }

    private final List<String> testDeviceIds;
    private final int tagForChildDirectedTreatment;
    private final AgeRestrictedTreatment ageRestrictedTreatment;
    private final PublisherPrivacyPersonalizationState personalizationState;

    RequestConfiguration(Builder b) {
        this.testDeviceIds = new ArrayList<>(b.testDeviceIds);
        this.tagForChildDirectedTreatment = b.tagForChildDirectedTreatment;
        this.ageRestrictedTreatment = b.ageRestrictedTreatment;
        this.personalizationState = b.personalizationState;
    }

    public List<String> getTestDeviceIds() { return testDeviceIds; }
    public int getTagForChildDirectedTreatment() { return tagForChildDirectedTreatment; }
    public AgeRestrictedTreatment getAgeRestrictedTreatment() { return ageRestrictedTreatment; }
    public PublisherPrivacyPersonalizationState getPublisherPrivacyPersonalizationState() { return personalizationState; }

    public Builder toBuilder() {
        return new Builder().setTestDeviceIds(testDeviceIds).setTagForChildDirectedTreatment(tagForChildDirectedTreatment)
                .setAgeRestrictedTreatment(ageRestrictedTreatment).setPublisherPrivacyPersonalizationState(personalizationState);
    }

    public static class Builder {
        private List<String> testDeviceIds = new ArrayList<>();
        private int tagForChildDirectedTreatment = -1;
        private AgeRestrictedTreatment ageRestrictedTreatment = AgeRestrictedTreatment.UNSPECIFIED;
        private PublisherPrivacyPersonalizationState personalizationState = PublisherPrivacyPersonalizationState.DEFAULT;

        public Builder setTestDeviceIds(List<String> ids) { this.testDeviceIds = new ArrayList<>(ids); return this; }
        /**
         * This stub stores any int, whereas the SDK ignores values other than -1, 0 and 1.
         */
        public Builder setTagForChildDirectedTreatment(int tag) { this.tagForChildDirectedTreatment = tag; return this; }
        public Builder setAgeRestrictedTreatment(AgeRestrictedTreatment t) { this.ageRestrictedTreatment = t; return this; }
        public Builder setPublisherPrivacyPersonalizationState(PublisherPrivacyPersonalizationState s) { this.personalizationState = s; return this; }
        public RequestConfiguration build() { return new RequestConfiguration(this); }
    }
}
