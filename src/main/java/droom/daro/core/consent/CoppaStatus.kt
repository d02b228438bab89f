/*
 * Two COPPA states marking whether a user is a child.
 */
package droom.daro.core.consent

import androidx.annotation.Keep

@Keep
enum class CoppaStatus {
    CHILD,
    NOT_CHILD,
}
