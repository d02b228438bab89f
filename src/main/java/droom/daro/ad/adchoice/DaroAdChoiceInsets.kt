/*
 * Top and right offsets, zero by default, passed to corner placement of the button.
 */
package droom.daro.ad.adchoice

internal data class DaroAdChoiceInsets(
    val top: Int = 0,
    val right: Int = 0
)
