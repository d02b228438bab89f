/*
 * Holds the assets of one native ad and ties it to views. Binding hands a container to the Prebid
 * native ad, forwards its render, impression and click callbacks to a lifecycle controller, and
 * attaches or detaches the AdChoices badge to match the bind result. The controller is made on the
 * first bindView or recordClick and reused until destroy. After destroy, a flag turns every later
 * bind, click and unbind into a no-op, and destroy runs its teardown only once.
 */
package droom.daro.ad.nativead

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import droom.daro.ad.adchoice.DaroAdChoiceEntrypoint
import droom.daro.ad.core.DaroAdListener
import droom.daro.ad.nativead.internal.DaroNativeLifecycleController
import droom.daro.ad.network.DaroRtbSelectedBid
import droom.daro.ad.prebid.DaroPrebidRenderingInitializer
import droom.daro.ad.repository.DaroRemoteRepository
import org.prebid.mobile.api.exceptions.AdException
import org.prebid.mobile.daro.DaroPrebidNativeAd
import org.prebid.mobile.daro.DaroPrebidRenderListener

class DaroNativeAd internal constructor(
    val headLine: String,
    val body: String?,
    val ctaText: String?,
    val advertiser: String?,
    val rating: Double?,
    val price: String?,
    val store: String?,
    val icon: DaroNativeImage?,
    val mainImage: DaroNativeImage?,
    internal val media: DaroNativeMedia?,
    internal val adListener: DaroAdListener?,
    internal val selectedBid: droom.daro.ad.network.DaroRtbSelectedBid,
    internal val prebidNativeAd: DaroPrebidNativeAd,
    internal val repository: DaroRemoteRepository
) {
    /**
     * Created lazily with the application context rather than the view's, and kept across rebinds;
     * unbindView leaves it in place, so a later bind reuses it.
     */
    private var lifecycleController: DaroNativeLifecycleController? = null
    private var destroyed = false

    // Supplies the view that the AdChoices badge should keep clear of.
    internal var adChoiceObstacle: () -> View? = { null }

    private val adChoiceEntrypoint: DaroAdChoiceEntrypoint = DaroAdChoiceEntrypoint(
        obstacleProvider = { host -> boundsForAdChoice(host) }
    )

    /**
     * Yields an empty list when the obstacle is null or has no bounds in the host. The obstacle
     * lambda is read on each call, so setting adChoiceObstacle after construction still takes
     * effect.
     */
    private fun boundsForAdChoice(host: FrameLayout) =
        listOfNotNull(DaroAdChoiceEntrypoint.boundsIn(host, adChoiceObstacle.invoke()))

    fun bindView(container: View, clickableViews: List<View?> = listOf(container)): Boolean {
        if (destroyed) return false
        DaroPrebidRenderingInitializer.ensureInitialized(container.context)
        val controller = lifecycleController ?: DaroNativeLifecycleController(
            context = container.context.applicationContext,
            repository = repository,
            selectedBid = selectedBid,
            adListener = adListener
        ).also { lifecycleController = it }
        // An empty clickableViews list falls back to the container itself, so the list passed on
        // is never empty.
        val bound = prebidNativeAd.bind(
            container,
            clickableViews.ifEmpty { listOf(container) },
            object : DaroPrebidRenderListener {
                override fun renderStarted() {
                    controller.recordRenderStarted()
                }

                override fun renderSuccess() {
                    controller.recordRenderSucceeded()
                }

                override fun impression() {
                    controller.recordImpression()
                }

                override fun click() {
                    controller.recordClick()
                }

                override fun expired() = Unit

                override fun renderFailed(error: AdException) {
                    controller.recordRenderFailed(error)
                }
            }
        )
        if (bound) {
            adChoiceEntrypoint.attach(container, impressionId = selectedBid.candidate.impressionId)
        } else {
            // Detaching on a failed bind removes any badge left from an earlier successful bind.
            adChoiceEntrypoint.detach()
        }
        return bound
    }

    fun destroy() {
        if (destroyed) return
        destroyed = true
        // Teardown runs in this order: badge, media, Prebid ad, then controller. The controller is
        // nulled so nothing reuses it.
        adChoiceEntrypoint.detach()
        media?.destroy()
        prebidNativeAd.destroy()
        lifecycleController?.destroy()
        lifecycleController = null
    }

    internal fun recordClick(context: Context): Boolean {
        if (destroyed) return false
        DaroPrebidRenderingInitializer.ensureInitialized(context)
        // A click from the media view may arrive before any bindView, so the controller is built
        // here the same way if it is missing.
        val controller = lifecycleController ?: DaroNativeLifecycleController(
            context = context.applicationContext,
            repository = repository,
            selectedBid = selectedBid,
            adListener = adListener
        ).also { lifecycleController = it }
        return controller.recordClick()
    }

    /**
     * Unlike destroy, this keeps the controller and media, so the ad can be bound again.
     */
    internal fun unbindView() {
        if (destroyed) return
        adChoiceEntrypoint.detach()
        prebidNativeAd.unbind()
    }
}
