/*
 * Four GDPR consent states; UNKNOWN is distinct from NOT_APPLICABLE.
 */
package droom.daro.core.consent

import androidx.annotation.Keep

@Keep
enum class GdprStatus {
    OPT_IN,
    OPT_OUT,
    NOT_APPLICABLE,
    UNKNOWN,
}
