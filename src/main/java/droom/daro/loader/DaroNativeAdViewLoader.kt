/*
 * Loads a native ad through an inner native loader and turns it into a view ad for this loader's
 * own listener. Routing, reset, attempt preparation and the load itself are all forwarded to the
 * inner loader, whose listener hands each loaded ad to bind. bind builds the view, reports the
 * ad's asset types, and then delivers the view, or destroys it if delivery was torn down in the
 * meantime. A view that fails to build gets one more try from a coroutine before a load failure is
 * reported.
 */
package droom.daro.loader

import android.content.Context
import droom.daro.core.adunit.DaroNativeAdUnit
import droom.daro.core.listener.DaroAdLoadListener
import droom.daro.core.model.DaroAdInfo
import droom.daro.core.model.DaroAdLoadError
import droom.daro.core.model.DaroError
import droom.daro.core.model.DaroErrorCode
import droom.daro.core.model.DaroMediationType
import droom.daro.core.model.DaroNativeAd
import droom.daro.core.model.DaroNativeAdBinder
import droom.daro.core.model.DaroViewAd
import droom.daro.mediation.sdk.device.InvalidNativeViewException
import droom.daro.mediation.sdk.config.ErrorFactory
import droom.daro.mediation.sdk.config.MediationLoadError as AdLoadError
import droom.daro.mediation.sdk.lightpopup.NativeAdViewBuilder as NativeViewAdBuilder
import kotlinx.coroutines.launch

class DaroNativeAdViewLoader(
    context: Context,
    val adUnit: DaroNativeAdUnit,
    val adBinder: DaroNativeAdBinder,
    sendEventLog: Boolean,
) : DaroAdLoader<DaroNativeAdUnit, DaroViewAd, DaroAdLoadListener<in DaroViewAd>>(
    context, adUnit, false, false
) {

    override fun getCanLoadAd(): Boolean = true
    /**
     * The inner loader takes the binder's ad choice placement, and its listener is attached here,
     * so its results come back into bind and onAdLoadFail of this loader.
     */
    internal val internalNativeAdLoader = DaroNativeAdLoader(
        context, adUnit, sendEventLog, adBinder.adChoicePlacement
    ).apply {
        setListener(InternalNativeAdListener(this@DaroNativeAdViewLoader))
    }
    /**
     * A var, so the view-building step can be replaced; by default it is the native view builder
     * created with this loader.
     */
    internal var buildViewAd: (DaroNativeAd) -> DaroViewAd = NativeViewAdBuilder(context, this) as (DaroNativeAd) -> DaroViewAd
    override fun getRoutedMediation(): DaroMediationType? =
        internalNativeAdLoader.getRoutedMediation()

    override fun routeMediation() {
        internalNativeAdLoader.routeMediation()
    }

    override fun resetRequest() {
        internalNativeAdLoader.resetRequest()
    }

    override suspend fun prepareAttempt() {
        internalNativeAdLoader.prepareAttempt()
    }

    override suspend fun loadAdOnceInternal() {
        internalNativeAdLoader.loadPrepared()
    }

    /**
     * This view loader reports a retry threshold of zero.
     */
    override fun getRetryThreshold(): Int = 0

    override fun getShouldRefreshWhenImpressionFailed(): Boolean =
        internalNativeAdLoader.getShouldRefreshWhenImpressionFailed()

    // A failed first build is retried from a coroutine; a failure after that is reported.
    private fun bind(ad: DaroNativeAd, adInfo: DaroAdInfo, rebindOnFailure: Boolean) {
        val viewAd = try {
            buildViewAd(ad)
        } catch (err: InvalidNativeViewException) {
            if (rebindOnFailure) {
                getCoroutineScope().launch {
                    bind(ad, adInfo, rebindOnFailure = false)
                }
            } else {
                ad.destroy()
                // The failure is reported with code -1 and the exception message, or an empty
                // message if the exception has none.
                val message = err.message ?: ""
                val code = DaroErrorCode.UNSPECIFIED
                onAdLoadFail(AdLoadError(-1, message, null, 0, ErrorFactory.createError(DaroError, code, message)))
            }
            return
        }
        getAdLoadListener()?.onNativeAdAssetLoaded(ad.getAssetTypes().toSet())
        // Checked after the asset callback because delivery may have been destroyed while the view
        // was built, for example during the coroutine retry; the built view is then freed instead
        // of delivered.
        if (isDeliveryDestroyed) {
            viewAd.destroy()
            return
        }
        onAdLoadSuccess(viewAd, adInfo)
    }

    private class InternalNativeAdListener(
        private val loader: DaroNativeAdViewLoader,
    ) : DaroAdLoadListener<DaroNativeAd> {

        override fun onAdLoadSuccess(ad: DaroNativeAd, adInfo: DaroAdInfo) {
            // An ad that arrives after delivery was destroyed is freed without building a view.
            if (loader.isDeliveryDestroyed) {
                ad.destroy()
                return
            }
            loader.bind(ad, adInfo, rebindOnFailure = true)
        }

        override fun onAdLoadFail(err: DaroAdLoadError) {
            loader.onAdLoadFail(err)
        }
    }
}
