package droom.daro.lib

import com.google.android.gms.ads.RequestConfiguration

/**
 * Wraps one AdMob RequestConfiguration. The constructor is internal, so callers outside this
 * module get instances only through Builder.build().
 */
class DaroRequestConfiguration internal constructor(
    internal val requestConfiguration: RequestConfiguration,
) {
    /**
     * Mirrors the AdMob privacy states one to one, so callers never need the AdMob type.
     */
    enum class DaroPublisherPrivacyPersonalizationState {
        DEFAULT, ENABLED, DISABLED;

        /**
         * The when covers every constant, so adding a constant without a matching AdMob branch
         * fails to compile.
         */
        fun toAdMobModel(): RequestConfiguration.PublisherPrivacyPersonalizationState {
            return when (this) {
                DEFAULT -> RequestConfiguration.PublisherPrivacyPersonalizationState.DEFAULT
                ENABLED -> RequestConfiguration.PublisherPrivacyPersonalizationState.ENABLED
                DISABLED -> RequestConfiguration.PublisherPrivacyPersonalizationState.DISABLED
            }
        }
    }

    /**
     * Every setter forwards straight to a single AdMob builder and returns this builder, so calls
     * can be chained.
     */
    class Builder {
        private val builder = RequestConfiguration.Builder()

        /**
         * Sets the maximum ad content rating.
         *
         * @param maxAdContentRating One of [MAX_AD_CONTENT_RATING_G], [MAX_AD_CONTENT_RATING_PG],
         *    [MAX_AD_CONTENT_RATING_T], [MAX_AD_CONTENT_RATING_MA] or [MAX_AD_CONTENT_RATING_UNSPECIFIED].
         */
        fun setMaxAdContentRating(maxAdContentRating: String?) = apply {
            // The value, including null, is passed on unchecked; only the companion constants are
            // documented as valid.
            builder.setMaxAdContentRating(maxAdContentRating)
        }

        /**
         * Sets the [DaroPublisherPrivacyPersonalizationState] for the publisher.
         */
        fun setPublisherPrivacyPersonalizationState(
            publisherPrivacyPersonalizationState: DaroPublisherPrivacyPersonalizationState
        ) = apply {
            builder.setPublisherPrivacyPersonalizationState(
                publisherPrivacyPersonalizationState.toAdMobModel()
            )
        }

        /**
         * Sets the tag for child directed treatment.
         *
         * @param tagForChildDirectedTreatment One of [TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE],
         *    [TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE] or [TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED].
         */
        fun setTagForChildDirectedTreatment(tagForChildDirectedTreatment: Int) = apply {
            // Any Int is forwarded as is; no range check is made against the companion constants.
            builder.setTagForChildDirectedTreatment(tagForChildDirectedTreatment)
        }

        /**
         * Sets the tag for users under the age of consent.
         *
         * @param tagForUnderAgeOfConsent One of [TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE],
         *    [TAG_FOR_UNDER_AGE_OF_CONSENT_FALSE] or [TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED].
         */
        fun setTagForUnderAgeOfConsent(tagForUnderAgeOfConsent: Int) = apply {
            builder.setTagForUnderAgeOfConsent(tagForUnderAgeOfConsent)
        }

        /**
         * Sets the list of test device ids.
         *
         * @param testDeviceIds A list of device ids.
         */
        fun setTestDeviceIds(testDeviceIds: List<String>?) = apply {
            builder.setTestDeviceIds(testDeviceIds)
        }

        /**
         * Can be called more than once; each call wraps a new build of the same AdMob builder.
         */
        fun build(): DaroRequestConfiguration {
            val raw = builder.build()
            return DaroRequestConfiguration(raw)
        }
    }

    /**
     * These alias the AdMob constants, so the values passed to the setters match AdMob's exactly.
     */
    companion object {
        // Constants for tag for child directed treatment configuration
        /** Tag for child directed treatment is not specified. */
        const val TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED = RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED
        /** Indicate your app is child directed. */
        const val TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE = RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE
        /** Indicate your app is not child directed. */
        const val TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE = RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE

        // Constants for tag for under age of consent configuration
        /** Tag for under age of consent is not specified. */
        const val TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED = RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED
        /** Indicate your app is considered under age of consent. */
        const val TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE = RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE
        /** Indicate your app is not considered under age of consent. */
        const val TAG_FOR_UNDER_AGE_OF_CONSENT_FALSE = RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_FALSE

        /** Unspecified maximum ad content rating. */
        const val MAX_AD_CONTENT_RATING_UNSPECIFIED = RequestConfiguration.MAX_AD_CONTENT_RATING_UNSPECIFIED
        /** General audiences. */
        const val MAX_AD_CONTENT_RATING_G = RequestConfiguration.MAX_AD_CONTENT_RATING_G
        /** Parental guidance. */
        const val MAX_AD_CONTENT_RATING_PG = RequestConfiguration.MAX_AD_CONTENT_RATING_PG
        /** Teen. */
        const val MAX_AD_CONTENT_RATING_T = RequestConfiguration.MAX_AD_CONTENT_RATING_T
        /** Mature audiences. */
        const val MAX_AD_CONTENT_RATING_MA = RequestConfiguration.MAX_AD_CONTENT_RATING_MA
    }
}
