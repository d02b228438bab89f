package droom.daro.core.model

import android.view.View
import droom.daro.core.listener.DaroAdListener

/**
 * Ads that give a View the caller attaches; pause and resume do nothing unless overridden.
 */
abstract class DaroViewAd : DaroAd<DaroAdListener>() {

    /**
     * Use this function to retrieve Ad view so that it can be attached in a container.
     */
    abstract fun getView(): View

    /**
     * Pause your ad.
     */
    open fun pause() {
    }

    /**
     * Resume your ad.
     */
    open fun resume() {
    }
}
