/*
 * Child-audience status for COPPA; CHILD sets the coppa signal to true and NOT_CHILD sets it to
 * false.
 */
package droom.daro.ad

import androidx.annotation.Keep

@Keep
enum class DaroCoppaStatus {
    CHILD,
    NOT_CHILD
}
