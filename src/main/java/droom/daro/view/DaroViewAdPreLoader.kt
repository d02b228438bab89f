/*
 * Starts loading an ad on construction and mirrors the outcome into an observable state flow. The
 * listener installed in init turns load callbacks into Success, stamped with the wall-clock load
 * time, or Fail, and isValid reads that status to judge whether the preload is still usable.
 */
package droom.daro.view

import android.content.Context
import droom.daro.core.adunit.DaroDefaultAdUnit
import droom.daro.core.listener.DaroAdLoadListener
import droom.daro.core.model.DaroAd
import droom.daro.core.model.DaroAdInfo
import droom.daro.core.model.DaroAdLoadError
import droom.daro.loader.DaroDefaultAdLoader
import kotlinx.coroutines.flow.MutableStateFlow

abstract class DaroViewAdPreLoader<AdUnit: DaroDefaultAdUnit, Ad: DaroAd<*>>(
    context: Context,
    adUnit: AdUnit
) : DaroDefaultAdLoader<AdUnit, Ad, DaroAdLoadListener<in Ad>>(context, adUnit, true) {
    val status = MutableStateFlow<DaroViewAdPreLoaderStatus<Ad>>(DaroViewAdPreLoaderStatus.Idle())

    init {
        setListener(object : DaroAdLoadListener<Ad> {
            override fun onAdLoadSuccess(ad: Ad, adInfo: DaroAdInfo) {
                status.value = DaroViewAdPreLoaderStatus.Success(ad, adInfo, System.currentTimeMillis())
            }

            override fun onAdLoadFail(err: DaroAdLoadError) {
                status.value = DaroViewAdPreLoaderStatus.Fail(err)
            }
        })

        // The listener is set before load() and Loading is set before it too, so a callback that
        // arrives during load() writes the final status last rather than being overwritten by
        // Loading.
        status.value = DaroViewAdPreLoaderStatus.Loading()
        load()
    }

    /**
     * True while loading or while a loaded ad is fresh. For example, an ad loaded at 0 and checked
     * at 1,800,000 ms gives true, while Idle or Fail always gives false.
     */
    fun isValid(currentTimeStamp: Long): Boolean {
        return when (status.value) {
            is DaroViewAdPreLoaderStatus.Loading -> true
            is DaroViewAdPreLoaderStatus.Success -> (status.value as DaroViewAdPreLoaderStatus.Success<*>).isExpired(currentTimeStamp)
            is DaroViewAdPreLoaderStatus.Idle -> false
            is DaroViewAdPreLoaderStatus.Fail -> false
        }
    }
}
