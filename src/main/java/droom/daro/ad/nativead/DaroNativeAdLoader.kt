/*
 * Fetches and assembles native ads for one ad unit. loadAd checks SDK initialization and reports
 * SDK_NOT_INITIALIZED to the listener if it fails; otherwise it starts loadNativeAdCoroutine on an
 * IO coroutine and returns at once. buildNativeAd turns a successful bid result into a
 * DaroNativeAd: it parses the winning bid's markup, creates the Prebid native ad from it, and
 * fills each field from the Prebid ad first, falling back to the parsed markup. The Builder
 * collects the callback, listener and render capability before build.
 */
package droom.daro.ad.nativead

import android.content.Context
import com.cynetia.rtbcore.request.DaroNativeAssetKind
import droom.daro.a.bid.nativead.AdErrorException
import droom.daro.a.bid.nativead.loadNativeAdCoroutine
import droom.daro.ad.DaroSdk
import droom.daro.ad.core.DaroAdListener
import droom.daro.ad.core.model.DaroAdError
import droom.daro.ad.nativead.internal.DaroNativeMarkupParser
import droom.daro.ad.nativead.internal.DaroNativeRenderCapability
import droom.daro.ad.nativead.internal.NativeResponseParser
import droom.daro.ad.prebid.DaroPrebidRenderingInitializer
import droom.daro.ad.repository.DaroRemoteRepository
import droom.daro.ad.repository.model.NativeAdResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.prebid.mobile.daro.DaroPrebidRendering

class DaroNativeAdLoader(
    internal val context: Context,
    internal val adUnitId: String,
    internal val adListener: DaroAdListener?,
    internal val callback: ((DaroNativeAd) -> Unit)?,
    internal val renderCapability: DaroNativeRenderCapability
) {
    /**
     * Read once when the loader is created and handed to every ad it builds.
     */
    internal val repository = DaroSdk.defaultRepository

    fun loadAd() {
        if (!DaroSdk.isInitialized()) {
            adListener?.onAdFetchFailed(DaroAdError.SDK_NOT_INITIALIZED)
            return
        }
        // Each call launches in a new scope, so loadAd returns before any fetching finishes.
        CoroutineScope(Dispatchers.IO).launch {
            loadNativeAdCoroutine()
        }
    }

    fun buildNativeAd(success: NativeAdResult.Success): DaroNativeAd {
        val bidResponse = success.response
        // These no-fill checks sit outside the try, so they reach the caller as AdErrorException
        // rather than wrapped.
        if (bidResponse.bids.isEmpty()) throw AdErrorException(DaroAdError.NO_FILL)
        val selectedBid = success.selectedBid
        val adMarkup = selectedBid.bid.adMarkup
        if (adMarkup.isNullOrBlank()) throw AdErrorException(DaroAdError.NO_FILL)

        return try {
            val parsed = DaroNativeMarkupParser.parse(adMarkup)
            val markupRoot = parsed.markup
            DaroPrebidRenderingInitializer.ensureInitialized(context)

            // The bid price is passed in its string form. A null result becomes an error, which
            // the catch below wraps.
            val prebidNativeAd = DaroPrebidRendering.createNativeAd(
                parsed.normalizedMarkup,
                selectedBid.adInfo.bidPrice.toString(),
                findVideoAssetId(success)
            ) ?: error("Failed to create Prebid native ad")
            prebidNativeAd.clickThroughUrl = selectedBid.candidate.clickThroughUrl

            // Blank Prebid text counts as missing, so a null or blank title falls back to the
            // headline parsed from the markup; the same holds for body, CTA and advertiser.
            val headline = prebidNativeAd.title?.takeIf { it.isNotBlank() }
                ?: with(NativeResponseParser) { markupRoot.extractHeadline() }
            val body = prebidNativeAd.description?.takeIf { it.isNotBlank() }
                ?: with(NativeResponseParser) { markupRoot.extractBody() }
            val ctaText = prebidNativeAd.callToAction?.takeIf { it.isNotBlank() }
                ?: with(NativeResponseParser) { markupRoot.extractCtaText() }
            val advertiser = prebidNativeAd.sponsoredBy?.takeIf { it.isNotBlank() }
                ?: with(NativeResponseParser) { markupRoot.extractAdvertiser() }
            // Rating, price and store come only from the parsed markup, with no Prebid source.
            val rating = with(NativeResponseParser) { markupRoot.extractRating() }
            val price = with(NativeResponseParser) { markupRoot.extractPrice() }
            val store = with(NativeResponseParser) { markupRoot.extractStore() }
            // Images prefer the non-blank Prebid URL and otherwise wrap the URL of the markup's
            // icon or main image asset, staying null if neither exists.
            val icon = prebidNativeAd.iconUrl?.takeIf { it.isNotBlank() }
                ?.let { DaroNativeImage(it) }
                ?: with(NativeResponseParser) { markupRoot.extractIconImage() }?.let { DaroNativeImage(it.url) }
            val mainImage = prebidNativeAd.imageUrl?.takeIf { it.isNotBlank() }
                ?.let { DaroNativeImage(it) }
                ?: with(NativeResponseParser) { markupRoot.extractMainImage() }?.let { DaroNativeImage(it.url) }
            // Media is kept only when its data is non-blank; otherwise the ad has no media, and
            // the view binds none.
            val media = prebidNativeAd.media
                ?.takeIf { it.data.isNotBlank() }
                ?.let(::DaroNativeMedia)

            DaroNativeAd(
                headLine = headline,
                body = body,
                ctaText = ctaText,
                advertiser = advertiser,
                rating = rating,
                price = price,
                store = store,
                icon = icon,
                mainImage = mainImage,
                media = media,
                adListener = adListener,
                selectedBid = selectedBid,
                prebidNativeAd = prebidNativeAd,
                repository = repository
            )
        } catch (e: Exception) {
            // Any failure after the no-fill checks, including markup parse errors, surfaces as
            // IllegalStateException with the cause kept.
            throw IllegalStateException("Failed to parse native ad response: ${e.message}", e)
        }
    }

    /**
     * Returns the id of the first VIDEO asset in the request's native spec. It returns null when
     * there is no spec, no assets or no video asset.
     */
    private fun findVideoAssetId(success: NativeAdResult.Success): Int? {
        val nativeSpec = success.requestInput.nativeSpec ?: return null
        return nativeSpec.assets.orEmpty()
            .filter { it.kind == DaroNativeAssetKind.VIDEO }
            .firstOrNull()
            ?.id
    }

    class Builder(
        private val context: Context,
        private val adUnitId: String
    ) {
        private var callback: ((DaroNativeAd) -> Unit)? = null
        private var adListener: DaroAdListener? = null
        /**
         * Defaults to image-only rendering; withVideoRendering switches it to PREBID_VAST.
         */
        private var renderCapability: DaroNativeRenderCapability = DaroNativeRenderCapability.IMAGE_ONLY

        /**
         * Setters return the same builder for chaining, and calling one twice keeps the last
         * value.
         */
        fun forNativeAd(callback: (DaroNativeAd) -> Unit): Builder {
            this.callback = callback
            return this
        }

        fun withAdListener(adListener: DaroAdListener): Builder {
            this.adListener = adListener
            return this
        }

        fun withVideoRendering(): Builder {
            this.renderCapability = DaroNativeRenderCapability.PREBID_VAST
            return this
        }

        fun build(): DaroNativeAdLoader {
            return DaroNativeAdLoader(context, adUnitId, adListener, callback, renderCapability)
        }
    }
}
