/*
 * Three CCPA consent states: opted in, opted out, not applicable.
 */
package droom.daro.core.consent

import androidx.annotation.Keep

@Keep
enum class CcpaStatus {
    OPT_IN,
    OPT_OUT,
    NOT_APPLICABLE,
}
