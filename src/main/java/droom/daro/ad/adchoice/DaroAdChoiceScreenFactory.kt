package droom.daro.ad.adchoice

import android.app.Activity

/**
 * 진입점이 AdChoice 화면을 직접 만들지 않도록 끼워 넣는 팩토리. 기본값은 [DaroAdChoiceDialogFactory] 다.
 *
 * 화면을 만들지 못하면 null 을 돌려줄 수 있다. [onDismissed] 는 화면이 닫힐 때 호출된다.
 */
internal fun interface DaroAdChoiceScreenFactory {
    /**
     * The caller must handle null, since no screen is shown then and onDismissed may never be
     * called.
     */
    fun create(activity: Activity, url: String, onDismissed: () -> Unit): DaroAdChoiceScreen?
}
