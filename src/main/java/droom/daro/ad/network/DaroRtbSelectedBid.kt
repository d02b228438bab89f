/*
 * Bundles a winning bid: the original response bid, the selector's chosen candidate and its
 * candidate record, its lifecycle context, the flattened AdInfo, and privacy signals that default
 * to a freshly constructed DaroPrivacySignals.
 */
package droom.daro.ad.network

import com.cynetia.rtbcore.view.DaroBidCandidate
import com.cynetia.rtbcore.view.DaroCreativeLifecycleContext
import com.cynetia.rtbcore.view.DaroSelectedCandidate

import droom.daro.ad.DaroPrivacySignals
import droom.daro.ad.network.model.DaroAdResponse
import droom.daro.ad.repository.model.AdInfo

data class DaroRtbSelectedBid(
    val bid: DaroAdResponse.Bid,
    val selected: DaroSelectedCandidate,
    val candidate: DaroBidCandidate,
    val lifecycleContext: DaroCreativeLifecycleContext,
    val adInfo: AdInfo,
    val privacySignals: DaroPrivacySignals = DaroPrivacySignals(),
)
