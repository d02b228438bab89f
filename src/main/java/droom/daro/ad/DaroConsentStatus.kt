/*
 * Two GDPR consent answers; DaroSdk.setGdpr records GDPR as applying for either value.
 */
package droom.daro.ad

import androidx.annotation.Keep

@Keep
enum class DaroConsentStatus {
    AGREE,
    DISAGREE
}
