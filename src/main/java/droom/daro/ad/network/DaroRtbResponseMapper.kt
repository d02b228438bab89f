/*
 * Turns a DaroAdResponse into a DaroRtbSelectionResult. Each bid is wrapped as a DaroRawBid inside
 * a DaroBidResponseEnvelope, and the envelope goes to the rtbcore response adapter and then to its
 * bid candidate selector. Markup is routed to the markup or nativeAssets slot by requested format,
 * and some bidders get a deeplink+ click-through URL built from their ext JSON. The winning
 * candidate is mapped back to its original bid by rank and paired with a new lifecycle context and
 * a flattened AdInfo.
 */
package droom.daro.ad.network

import android.net.Uri

import com.cynetia.rtbcore.makeDaroAdInfo
import com.cynetia.rtbcore.makeDaroBidCandidateSelector
import com.cynetia.rtbcore.makeDaroCreativeLifecycleContextFactory
import com.cynetia.rtbcore.makeDaroResponseAdapter
import com.cynetia.rtbcore.request.DaroAdFormat
import com.cynetia.rtbcore.request.DaroAdRequestInput
import com.cynetia.rtbcore.request.DaroAdSize
import com.cynetia.rtbcore.request.DaroSizeUnit
import com.cynetia.rtbcore.view.DaroBidResponseEnvelope
import com.cynetia.rtbcore.view.DaroRawBid
import com.cynetia.rtbcore.view.DaroResponseAdaptResult

import droom.daro.bid.provider.UrlValidator
import droom.daro.ad.network.model.DaroAdResponse
import droom.daro.ad.repository.model.AdInfo

import java.util.UUID

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object DaroRtbResponseMapper {
    /**
     * rawBody is only forwarded into the envelope, so callers that omit it pass an empty body.
     * Bids are converted in list order, which matters later because the selected candidate's rank
     * indexes back into response.bids.
     */
    fun selectResult(
        response: DaroAdResponse,
        input: DaroAdRequestInput,
        rawBody: String = "",
    ): DaroRtbSelectionResult {
        val envelope =
            DaroBidResponseEnvelope(
                requestId = response.id,
                rawBody = rawBody,
                format = input.format,
                bids =
                    response.bids.map { bid ->
                        val daroAdMarkup = bid.adMarkup.nonBlankOrNull()
                        // At most one of the three markup values is non-null for a given format;
                        // for any other format all three are null and the bid carries no markup.
                        val bannerMarkup =
                            daroAdMarkup.takeIf { input.format == DaroAdFormat.BANNER }

                        val fullScreenMarkup =
                            daroAdMarkup.takeIf {
                                input.format == DaroAdFormat.INTERSTITIAL ||
                                    input.format == DaroAdFormat.REWARDED
                            }

                        // Native markup is routed to nativeAssets instead of markup.
                        val nativeMarkup =
                            daroAdMarkup.takeIf { input.format == DaroAdFormat.NATIVE }

                        // Direct banner/native bids and TaurusX full-screen bids may carry a deeplink
                        // in their ext JSON; TaurusX additionally needs a valid fallback URL.
                        val bidderName = bid.bidderName
                        val ext = bid.ext
                        // Bidder names match case-insensitively, and these bidders get no deeplink
                        // in any format other than the ones listed.
                        val isDaroDirect =
                            (
                                bidderName.equals("DaroDirect", ignoreCase = true) ||
                                    bidderName.equals("DaroDirectTest", ignoreCase = true)
                            ) &&
                                (input.format == DaroAdFormat.BANNER || input.format == DaroAdFormat.NATIVE)
                        val isTaurusX =
                            bidderName.equals("TaurusX", ignoreCase = true) &&
                                (
                                    input.format == DaroAdFormat.INTERSTITIAL ||
                                        input.format == DaroAdFormat.REWARDED
                                )
                        val deeplinkUrl =
                            if ((isDaroDirect || isTaurusX) && !ext.isNullOrBlank()) {
                                val urls =
                                    runCatching {
                                        // A malformed ext, a non-object root or a non-primitive
                                        // deeplink throws inside runCatching and drops both
                                        // values, so no deeplink is built. A non-primitive
                                        // fallback only yields a null fallback, because of the
                                        // safe cast.
                                        val extJson = Json.parseToJsonElement(ext).jsonObject
                                        val deeplink =
                                            extJson["deeplink"]?.jsonPrimitive?.contentOrNull?.trim()
                                        val fallback =
                                            (extJson["fallback"] as? JsonPrimitive)?.contentOrNull?.trim()
                                        deeplink to fallback
                                    }.getOrNull()
                                // The deeplink must pass UrlValidator; if it fails, the fallback
                                // is ignored too.
                                val primaryUrl = urls?.first?.takeIf { UrlValidator.isValidUrl(it) }
                                if (primaryUrl != null) {
                                    val fallbackUrl = urls?.second?.takeIf { UrlValidator.isValidUrl(it) }
                                    // DaroDirect builds the URL with or without a fallback, but
                                    // TaurusX needs both URLs valid or gets null.
                                    if (!isTaurusX || fallbackUrl != null) {
                                        // Uri.Builder percent-encodes each value, giving a string
                                        // shaped like deeplink+://navigate?primaryUrl=<encoded
                                        // deeplink>&fallbackUrl=<encoded fallback>. The
                                        // fallbackUrl parameter appears only when a valid fallback
                                        // exists.
                                        Uri.Builder()
                                            .scheme("deeplink+")
                                            .authority("navigate")
                                            .appendQueryParameter("primaryUrl", primaryUrl)
                                            .apply {
                                                if (fallbackUrl != null) {
                                                    appendQueryParameter("fallbackUrl", fallbackUrl)
                                                }
                                            }.build()
                                            .toString()
                                    } else {
                                        null
                                    }
                                } else {
                                    null
                                }
                            } else {
                                null
                            }

                        // Blank ids, currency, bidder name and billing URL become null. The single
                        // click-tracking URL becomes a one-element list, or an empty list when
                        // absent.
                        DaroRawBid(
                            impressionId = bid.impressionId,
                            bidId = bid.id.nonBlankOrNull(),
                            creativeId = bid.bidAdId.nonBlankOrNull(),
                            price = bid.bidPrice,
                            currency = bid.bidCurrency.nonBlankOrNull(),
                            bidderName = bid.bidderName.nonBlankOrNull(),
                            size =
                                if (bid.width != null && bid.height != null) {
                                    // A size is reported in PIXEL units only when both dimensions
                                    // are present; one missing dimension leaves size null.
                                    DaroAdSize(
                                        bid.width,
                                        bid.height,
                                        DaroSizeUnit.PIXEL,
                                    )
                                } else {
                                    null
                                },
                            markup = bannerMarkup ?: fullScreenMarkup,
                            nativeAssets = nativeMarkup,
                            clickTrackingUrls =
                                bid.clickTrackingUrl.nonBlankOrNull()?.let(::listOf)
                                    ?: emptyList(),
                            billingNoticeUrl = bid.burl.nonBlankOrNull(),
                            clickThroughUrl = deeplinkUrl,
                        )
                    },
            )
        // Only an Adapted result goes on to candidate selection.
        val adapted = makeDaroResponseAdapter().adapt(envelope)
        return when (adapted) {
            is DaroResponseAdaptResult.Adapted -> {
                val daroResponse = adapted.response
                // If the selector returns no candidate, the result is no fill.
                val selectedCandidate =
                    makeDaroBidCandidateSelector()
                        .select(daroResponse)
                        ?: return DaroRtbSelectionResult.NoFill

                // Treats the candidate's rank as a 1-based position in response.bids, so rank 2
                // maps to bids[1]. A rank outside the list yields NoFill instead of an exception.
                val originalBid =
                    response.bids.getOrNull(selectedCandidate.candidate.rank - 1)
                        ?: return DaroRtbSelectionResult.NoFill
                val daroAdInfo = makeDaroAdInfo(selectedCandidate)
                // Each call gets a new random context id and the current wall-clock time, so
                // mapping the same response twice yields distinct lifecycle contexts.
                val lifecycleContext =
                    makeDaroCreativeLifecycleContextFactory()
                        .create(
                            input = input,
                            selected = selectedCandidate,
                            contextId = UUID.randomUUID().toString(),
                            createdAt = System.currentTimeMillis(),
                        )
                // AdInfo replaces a missing currency, bid id or network name with an empty string
                // and a missing price with 0.0. Its billing URL comes from the candidate, not from
                // the original bid.
                DaroRtbSelectionResult.Selected(
                    DaroRtbSelectedBid(
                        bid = originalBid,
                        selected = selectedCandidate,
                        candidate = selectedCandidate.candidate,
                        lifecycleContext = lifecycleContext,
                        adInfo =
                            AdInfo(
                                bidAdId = daroAdInfo.creativeId,
                                impId = daroAdInfo.impressionId,
                                bidCurrency = daroAdInfo.currency.orEmpty(),
                                bidId = daroAdInfo.bidId.orEmpty(),
                                bidPrice = daroAdInfo.price ?: 0.0,
                                bidderName = daroAdInfo.networkName.orEmpty(),
                                burl = selectedCandidate.candidate.billingNoticeUrl,
                            ),
                    ),
                )
            }

            // The adapter's error is carried unchanged into Invalid.
            DaroResponseAdaptResult.NoFill -> DaroRtbSelectionResult.NoFill
            is DaroResponseAdaptResult.Invalid -> DaroRtbSelectionResult.Invalid(adapted.error)
        }
    }

    /**
     * Maps null, empty and whitespace-only strings alike to null, so downstream code sees a single
     * form of absent value.
     */
    private fun String?.nonBlankOrNull(): String? = this?.takeIf { it.isNotBlank() }
}
