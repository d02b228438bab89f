/*
 * Wraps the core app-open ad manager and passes every call straight through to it, so all loading,
 * availability and showing logic lives in the core manager. The nested Builder feeds the ad unit
 * and listeners into a core builder; build() then creates the core manager and wraps it. Because
 * the constructor is private, the Builder is the only way to get an instance. Listeners can also
 * be replaced after building through the same forwarding.
 */
package droom.daro.m.appopen

import android.app.Activity
import android.app.Application

import droom.daro.core.adunit.DaroAppOpenAdUnit
import droom.daro.core.listener.DaroAppOpenAdListener
import droom.daro.core.listener.DaroAppOpenAdLoaderListener
import droom.daro.core.appopen.DaroAppOpenAdManager as CoreAppOpenAdManager

class DaroAppOpenAdManager private constructor(
    private val adManager: CoreAppOpenAdManager,
) {
    /**
     * Each setter hands its value to the core builder and returns this same Builder through apply,
     * so calls can be chained before build().
     */
    class Builder(application: Application) {
        private val builder = CoreAppOpenAdManager.Builder(application)

        fun setAdUnit(adUnit: DaroAppOpenAdUnit): Builder = apply {
            builder.setAdUnit(adUnit)
        }

        fun setAppOpenAdLoaderListener(listener: DaroAppOpenAdLoaderListener): Builder = apply {
            builder.setAppOpenAdLoaderListener(listener)
        }

        fun setAppOpenAdListener(listener: DaroAppOpenAdListener): Builder = apply {
            builder.setAppOpenAdListener(listener)
        }

        /**
         * Calls the core builder's build() each time, so every call returns a new wrapper around
         * whatever that call produces.
         */
        fun build() = DaroAppOpenAdManager(builder.build())
    }

    fun setAppOpenAdLoaderListener(listener: DaroAppOpenAdLoaderListener) {
        adManager.setAppOpenAdLoaderListener(listener)
    }

    fun setAppOpenAdListener(listener: DaroAppOpenAdListener) {
        adManager.setAppOpenAdListener(listener)
    }

    fun loadAd() {
        adManager.loadAd()
    }

    fun isAdAvailable(): Boolean {
        return adManager.isAdAvailable()
    }

    fun isShowingAd(): Boolean {
        return adManager.isShowingAd()
    }

    /**
     * Returns the core manager's answer unchanged; the wrapper keeps no state of its own.
     */
    fun showIfAvailable(activity: Activity): Boolean {
        return adManager.showIfAvailable(activity)
    }

    fun destroy() {
        adManager.destroy()
    }

    companion object {
        const val TAG = "AppOpenAdManager"
    }
}
