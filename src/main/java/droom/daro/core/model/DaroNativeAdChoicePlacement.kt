package droom.daro.core.model

/**
 * Position of AdChoice
 */
enum class DaroNativeAdChoicePlacement {
  /**
   * Corner of the ad view where the AdChoice mark is placed; the binder defaults to BOTTOM_RIGHT.
   */
  TOP_RIGHT,
  TOP_LEFT,
  BOTTOM_RIGHT,
  BOTTOM_LEFT
}
