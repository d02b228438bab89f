package droom.daro.ad.adchoice

/**
 * AdChoice 아이콘 위치. rightMargin 은 호스트 우측 기준, topMargin 은 호스트 상단 기준(픽셀).
 */
internal data class DaroAdChoicePosition(
    val rightMargin: Int,
    val topMargin: Int,
)
