package droom.daro.ad.adchoice

/**
 * AdChoice 버튼의 최소 터치 타겟(dp).
 */
internal const val ADCHOICE_TOUCH_TARGET_DP: Int = 44
