/*
 * Pairs each GDPR status with an integer code: granted 1, rejected 0, unknown 2.
 */
package droom.daro.lib.gdpr

internal enum class GdprStatus(val value: Int) {
    GRANTED(1), REJECTED(0), UNKNOWN(2)
}
