package droom.daro.ad.adchoice

/**
 * AdChoice 결과 화면의 최소 계약. 진입점은 이 인터페이스에만 의존한다.
 */
internal interface DaroAdChoiceScreen {
    /** 화면을 표시한다. */
    fun show()

    /** 화면을 닫는다. */
    fun dismiss()
}
