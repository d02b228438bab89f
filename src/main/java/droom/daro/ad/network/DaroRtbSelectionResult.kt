/*
 * Gives the three outcomes of bid selection: a selected bid, no fill, or an invalid response
 * carrying the adapter's error.
 */
package droom.daro.ad.network

import com.cynetia.rtbcore.view.DaroResponseAdaptError

sealed class DaroRtbSelectionResult {
    data class Selected(val selectedBid: DaroRtbSelectedBid) : DaroRtbSelectionResult()

    object NoFill : DaroRtbSelectionResult()

    data class Invalid(val error: DaroResponseAdaptError) : DaroRtbSelectionResult()
}
